/*
 * Minimal phone contract that exposes only the number, as a string.
 */
package ch.tutti.common_domain.entities.profile

interface Phone {
    val phoneNumber: String
}
