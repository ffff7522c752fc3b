/*
 * Holds the two optional login-screen arguments, email and extra message, and converts them to and
 * from a Bundle or a SavedStateHandle. Both directions use the keys "email" and "extra_message",
 * so fromBundle reads back what toBundle wrote, and the fromSavedStateHandle/toSavedStateHandle
 * pair works the same way.
 */
package ch.tutti.authentication.ui.login

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class LoginFragmentArgs(
    public val email: String? = null,
    public val extraMessage: String? = null,
) : NavArgs {
    public fun toBundle(): Bundle {
        val result = Bundle()
        // A null email is still stored under its key, so fromBundle later finds the key and reads
        // null rather than taking the else branch.
        result.putString("email", this.email)
        result.putString("extra_message", this.extraMessage)
        return result
    }

    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("email", this.email)
        result.set("extra_message", this.extraMessage)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // Set before any read so the bundle resolves its contents with this class's class
            // loader.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
            }
            else {
                __email = null
            }
            val __extraMessage : String?
            if (bundle.containsKey("extra_message")) {
                __extraMessage = bundle.getString("extra_message")
            }
            else {
                __extraMessage = null
            }
            return LoginFragmentArgs(__email, __extraMessage)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginFragmentArgs {
            val __email : String?
            if (savedStateHandle.contains("email")) {
                __email = savedStateHandle["email"]
            }
            else {
                __email = null
            }
            val __extraMessage : String?
            if (savedStateHandle.contains("extra_message")) {
                __extraMessage = savedStateHandle["extra_message"]
            }
            else {
                __extraMessage = null
            }
            return LoginFragmentArgs(__email, __extraMessage)
        }
    }
}
