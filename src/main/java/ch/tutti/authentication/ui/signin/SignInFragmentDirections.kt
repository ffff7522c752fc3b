/*
 * Gives SignInFragment its own names for the authentication graph's global actions. Each function
 * passes its arguments unchanged to the function of the same name in AuthGraphDirections. The
 * private constructor means only the companion functions are used, and every parameter defaults to
 * null, so callers may omit any of them.
 */
package ch.tutti.authentication.ui.signin

import androidx.navigation.NavDirections
import ch.tutti.authentication.AuthGraphDirections

public class SignInFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalLoginFragment(email: String? = null, extraMessage: String? = null):
        NavDirections =
        AuthGraphDirections.actionGlobalLoginFragment(email, extraMessage)

    public fun actionGlobalRegisterFragment(email: String? = null): NavDirections =
        AuthGraphDirections.actionGlobalRegisterFragment(email)

    public fun actionGlobalResetPasswordFragment(email: String? = null): NavDirections =
        AuthGraphDirections.actionGlobalResetPasswordFragment(email)

    public fun actionGlobalEmailSentFragment(title: String? = null, description: String? = null):
        NavDirections = AuthGraphDirections.actionGlobalEmailSentFragment(title, description)
  }
}
