/*
 * Exposes the auth graph's global navigation actions from the register screen; each function
 * passes its nullable arguments unchanged to AuthGraphDirections and returns the NavDirections
 * built there.
 */
package ch.tutti.authentication.ui.register

import androidx.navigation.NavDirections
import ch.tutti.authentication.AuthGraphDirections

/**
 * The private constructor leaves only the companion functions usable.
 */
class RegisterFragmentDirections private constructor() {
    companion object {
        /**
         * Both arguments default to null, so callers may pass either, both or neither.
         */
        fun actionGlobalLoginFragment(
            email: String? = null,
            extraMessage: String? = null
        ): NavDirections = AuthGraphDirections.actionGlobalLoginFragment(email, extraMessage)
        fun actionGlobalRegisterFragment(email: String? = null): NavDirections =
            AuthGraphDirections.actionGlobalRegisterFragment(email)
        fun actionGlobalResetPasswordFragment(email: String? = null): NavDirections =
            AuthGraphDirections.actionGlobalResetPasswordFragment(email)
        fun actionGlobalEmailSentFragment(title: String? = null, description: String? = null):
                NavDirections =
            AuthGraphDirections.actionGlobalEmailSentFragment(title, description)
    }
}
