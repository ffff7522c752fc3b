/*
 * Reads the sign-in screen's navigation arguments out of a Bundle into a value object, with
 * initial_screen required and email and extra_message optional.
 */
package ch.tutti.authentication.signin

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.tutti.authentication.AuthenticationScreen
import java.io.Serializable

data class SignInFragmentArgs(
    val initialScreen: AuthenticationScreen,
    val email: String?,
    val extraMessage: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignInFragmentArgs {
            // Sets the class loader so a Parcelable or Serializable initial screen can be rebuilt
            // from the bundle.
            bundle.setClassLoader(SignInFragmentArgs::class.java.classLoader)
            val __initialScreen : AuthenticationScreen?
            if (bundle.containsKey("initial_screen")) {
                // Throws UnsupportedOperationException if AuthenticationScreen is neither type.
                // Throws IllegalArgumentException if the key is missing or holds null.
                if (Parcelable::class.java.isAssignableFrom(AuthenticationScreen::class.java) || Serializable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
                    __initialScreen = bundle.get("initial_screen") as AuthenticationScreen?
                } else {
                    throw UnsupportedOperationException(AuthenticationScreen::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__initialScreen == null) {
                    throw IllegalArgumentException("Argument \"initial_screen\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"initial_screen\" is missing and does not have an android:defaultValue")
            }
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                __email = null
            }
            val __extraMessage : String?
            if (bundle.containsKey("extra_message")) {
                __extraMessage = bundle.getString("extra_message")
            } else {
                __extraMessage = null
            }
            return SignInFragmentArgs(
                __initialScreen, __email,
                __extraMessage
            )
        }
    }
}
