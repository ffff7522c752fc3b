/*
 * Makes the auth graph's global actions callable from this fragment's scope. Each function
 * forwards its arguments unchanged to the matching `AuthGraphDirections` function. Every parameter
 * defaults to null.
 */
package ch.tutti.authentication.ui.reset

import androidx.navigation.NavDirections
import ch.tutti.authentication.AuthGraphDirections

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class ResetPasswordFragmentDirections private constructor() {
    companion object {
        /**
         * Email and extra message are passed positionally, in the same order as declared.
         */
        fun actionGlobalLoginFragment(
            email: String? = null,
            extraMessage: String? = null
        ): NavDirections = AuthGraphDirections.actionGlobalLoginFragment(email,
                extraMessage)

        fun actionGlobalRegisterFragment(email: String? = null): NavDirections =
                AuthGraphDirections.actionGlobalRegisterFragment(email)

        fun actionGlobalResetPasswordFragment(email: String? = null): NavDirections =
                AuthGraphDirections.actionGlobalResetPasswordFragment(email)

        /**
         * `ResetPasswordFragment` reaches this same destination through `AuthGraphDirections`
         * directly.
         */
        fun actionGlobalEmailSentFragment(title: String? = null, description: String? = null):
                NavDirections = AuthGraphDirections.actionGlobalEmailSentFragment(title,
                description)
    }
}
