/*
 * Exposes the authentication graph's global navigation actions to the email-sent screen by passing
 * each call on to AuthGraphDirections. The private constructor leaves only the companion functions
 * usable.
 */
package ch.tutti.authentication.ui.emailsent

import androidx.navigation.NavDirections
import ch.tutti.authentication.AuthGraphDirections

class EmailSentFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLoginFragment(email: String? = null, extraMessage: String? = null):
        NavDirections = AuthGraphDirections.actionGlobalLoginFragment(email, extraMessage)

    fun actionGlobalRegisterFragment(email: String? = null): NavDirections =
        AuthGraphDirections.actionGlobalRegisterFragment(email)

    fun actionGlobalResetPasswordFragment(email: String? = null): NavDirections =
        AuthGraphDirections.actionGlobalResetPasswordFragment(email)

    /**
     * Lets this screen open another instance of itself with new text.
     */
    fun actionGlobalEmailSentFragment(title: String? = null, description: String? = null):
        NavDirections = AuthGraphDirections.actionGlobalEmailSentFragment(title, description)
  }
}
