/*
 * Offers the global navigation actions reachable from the login screen, each passing its arguments
 * unchanged to the matching AuthGraphDirections function. The private constructor leaves only the
 * companion functions usable, so no instance is ever made.
 */
package ch.tutti.authentication.ui.login

import androidx.navigation.NavDirections
import ch.tutti.authentication.AuthGraphDirections

public class LoginFragmentDirections private constructor() {
    public companion object {
        /**
         * Omitted arguments default to null before being passed on.
         */
        public fun actionGlobalLoginFragment(email: String? = null,
            extraMessage: String? = null): NavDirections =
            AuthGraphDirections.actionGlobalLoginFragment(email, extraMessage)

        public fun actionGlobalRegisterFragment(email: String? = null): NavDirections =
            AuthGraphDirections.actionGlobalRegisterFragment(email)

        public fun actionGlobalResetPasswordFragment(email: String? = null): NavDirections =
            AuthGraphDirections.actionGlobalResetPasswordFragment(email)

        public fun actionGlobalEmailSentFragment(title: String? = null,
            description: String? = null): NavDirections =
            AuthGraphDirections.actionGlobalEmailSentFragment(title, description)
    }
}
