/*
 * Wraps a Phone and forwards phoneNumber to it; equality compares the wrapped phone.
 */
package ch.tutti.common_domain.entities.profile

data class HiddenPhone(
    private val phone: Phone
) : Phone {
    override val phoneNumber: String
        get() = phone.phoneNumber

}
