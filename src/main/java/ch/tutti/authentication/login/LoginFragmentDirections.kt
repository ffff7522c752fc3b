/*
 * Builds the navigation directions from the login screen to the registration screen or the
 * password reset screen, each carrying an optional email. The companion factories hide the private
 * action classes behind NavDirections, and each action pairs a fixed action id with a Bundle built
 * from its email.
 */
package ch.tutti.authentication.login

import android.os.Bundle

import androidx.navigation.NavDirections
import ch.tutti.R

class LoginFragmentDirections private constructor() {
  companion object {
    fun actionLoginFragmentToRegisterFragment(email: String? = null): NavDirections =
        ActionLoginFragmentToRegisterFragment(email)

    fun actionLoginFragmentToResetPasswordFragment(email: String? = null): NavDirections =
        ActionLoginFragmentToResetPasswordFragment(email)
  }

  private data class ActionLoginFragmentToRegisterFragment(
    private val email: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_registerFragment

    /**
     * A new Bundle is built on each read, and the email is stored under "email" even when it is
     * null.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }

  private data class ActionLoginFragmentToResetPasswordFragment(
    private val email: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_resetPasswordFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }
}
