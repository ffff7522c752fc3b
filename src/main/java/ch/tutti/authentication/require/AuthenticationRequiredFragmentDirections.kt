/*
 * Builds the navigation action from the authentication-required dialog to sign-in, carrying the
 * start screen plus an optional email and extra message. The companion factory defaults both
 * strings to null and wraps the values in a private data class. That class packs them into a new
 * Bundle under fixed keys on every read of arguments, and its actionId names the navigation
 * action.
 */
package ch.tutti.authentication.require

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ch.tutti.R
import ch.tutti.authentication.AuthenticationScreen
import java.io.Serializable

class AuthenticationRequiredFragmentDirections private constructor() {
  companion object {
    fun actionAuthenticationRequiredFragmentToSignInFragment(initialScreen: AuthenticationScreen,
        email: String? = null, extraMessage: String? = null): NavDirections =
        ActionAuthenticationRequiredFragmentToSignInFragment(initialScreen, email, extraMessage)
  }

  private data class ActionAuthenticationRequiredFragmentToSignInFragment(private val
      initialScreen: AuthenticationScreen, private val email: String?, private val extraMessage:
      String?) : NavDirections {
    override val arguments: Bundle get() {
      val result = Bundle()
      // The Bundle method is chosen at runtime by type; if AuthenticationScreen implements neither
      // interface, reading arguments throws instead of navigating.
      if (Parcelable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
        result.putParcelable("initial_screen", this.initialScreen as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
        result.putSerializable("initial_screen", this.initialScreen as Serializable)
      } else {
        throw UnsupportedOperationException(AuthenticationScreen::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("email", this.email)
      result.putString("extra_message", this.extraMessage)
      return result
    }

    override val actionId: Int = R.id.action_authenticationRequired_fragment_to_signIn_fragment
  }
}
