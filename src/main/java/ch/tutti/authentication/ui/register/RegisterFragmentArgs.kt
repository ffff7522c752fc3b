/*
 * Carries the register screen's single optional email argument and converts it to and from a
 * Bundle or a SavedStateHandle, both under the key "email". Writing with toBundle or
 * toSavedStateHandle and reading back with the matching fromBundle or fromSavedStateHandle returns
 * an equal instance, and a null email is written as a null entry rather than left out.
 */
package ch.tutti.authentication.ui.register

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RegisterFragmentArgs(
    val email: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("email", this.email)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RegisterFragmentArgs {
            // Sets the loader the bundle uses to unparcel its values before anything is read from
            // it.
            bundle.setClassLoader(RegisterFragmentArgs::class.java.classLoader)
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            } else {
                __email = null
            }
            return RegisterFragmentArgs(__email)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RegisterFragmentArgs {
            val __email : String?
            if (savedStateHandle.contains("email")) {
                __email = savedStateHandle["email"]
            } else {
                __email = null
            }
            return RegisterFragmentArgs(__email)
        }
    }
}
