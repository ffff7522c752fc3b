/*
 * Phone wrapper that forwards phoneNumber to the wrapped phone and adds nothing else.
 */
package ch.tutti.data.model.profile

data class HiddenPhone(
    private val phone: Phone,
) : Phone by phone
