/*
 * Wraps a raw address string and hands validity checking to a String extension, isValidEmail.
 */
package ch.tutti.common_domain.entities.authentication

@JvmInline
value class Email(val value: String) {

    fun isValidEmail(): Boolean = value.isValidEmail()
}
