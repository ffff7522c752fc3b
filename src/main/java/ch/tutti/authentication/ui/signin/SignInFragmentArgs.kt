/*
 * Converts the sign-in arguments to and from a Bundle or a SavedStateHandle under the keys
 * "initial_screen" and "email". Writing checks at runtime whether AuthenticationScreen implements
 * Parcelable or Serializable and stores it in that form, throwing if it implements neither.
 * Reading requires "initial_screen" to be present and non-null and throws otherwise, while a
 * missing "email" becomes null. Both directions use the same keys, so the output of toBundle can
 * be read back by fromBundle, and the output of toSavedStateHandle by fromSavedStateHandle.
 */
package ch.tutti.authentication.ui.signin

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import ch.tutti.authentication.AuthenticationScreen
import java.io.Serializable

/**
 * Navigation arguments for the SignInFragment.
 *
 * @property initialScreen The [AuthenticationScreen] to display initially
 * @property email Optional email address to pre-fill in the initial screen
 */
public data class SignInFragmentArgs(
  public val initialScreen: AuthenticationScreen,
  public val email: String? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
      result.putParcelable("initial_screen", this.initialScreen as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
      result.putSerializable("initial_screen", this.initialScreen as Serializable)
    } else {
      throw UnsupportedOperationException(AuthenticationScreen::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // putString also stores a null email, so the key is present either way and fromBundle reads it
    // back as null.
    result.putString("email", this.email)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
      result.set("initial_screen", this.initialScreen as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
      result.set("initial_screen", this.initialScreen as Serializable)
    } else {
      throw UnsupportedOperationException(AuthenticationScreen::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Setting null still creates the key, so contains("email") is true afterwards and the value
    // reads back as null.
    result.set("email", this.email)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SignInFragmentArgs {
      // Setting the class loader lets the Bundle find the AuthenticationScreen class when it
      // unparcels the stored value.
      bundle.classLoader = SignInFragmentArgs::class.java.classLoader
      val __initialScreen : AuthenticationScreen?
      if (bundle.containsKey("initial_screen")) {
        if (Parcelable::class.java.isAssignableFrom(AuthenticationScreen::class.java) ||
            Serializable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
          // The cast is to a nullable type, so a stored null passes the cast and reaches the
          // explicit null check below.
          __initialScreen = bundle.get("initial_screen") as AuthenticationScreen?
        } else {
          throw UnsupportedOperationException(AuthenticationScreen::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__initialScreen == null) {
          throw IllegalArgumentException("Argument \"initial_screen\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default exists for the screen, so a Bundle without this key can't be turned into
        // arguments.
        throw IllegalArgumentException("Required argument \"initial_screen\" is missing and does not have an android:defaultValue")
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        __email = null
      }
      return SignInFragmentArgs(__initialScreen, __email)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SignInFragmentArgs {
      val __initialScreen : AuthenticationScreen?
      if (savedStateHandle.contains("initial_screen")) {
        if (Parcelable::class.java.isAssignableFrom(AuthenticationScreen::class.java) ||
            Serializable::class.java.isAssignableFrom(AuthenticationScreen::class.java)) {
          // The handle returns the stored object itself, so the same Parcelable or Serializable
          // value written by toSavedStateHandle comes back.
          __initialScreen = savedStateHandle.get<AuthenticationScreen?>("initial_screen")
        } else {
          throw UnsupportedOperationException(AuthenticationScreen::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__initialScreen == null) {
          throw IllegalArgumentException("Argument \"initial_screen\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"initial_screen\" is missing and does not have an android:defaultValue")
      }
      val __email : String?
      if (savedStateHandle.contains("email")) {
        __email = savedStateHandle.get<String?>("email")
      } else {
        __email = null
      }
      return SignInFragmentArgs(__initialScreen, __email)
    }
  }
}
