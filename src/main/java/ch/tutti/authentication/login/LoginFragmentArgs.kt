/*
 * Holds the login screen's two optional navigation arguments, rebuilds them from a Bundle, and
 * gives them value-based equality, hashing and a readable text form over both fields.
 */
package ch.tutti.authentication.login

import android.os.Bundle
import androidx.navigation.NavArgs

@Suppress("unused")
class LoginFragmentArgs(
    val email: String? = null,
    val extraMessage: String? = null
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            return LoginFragmentArgs(
                if (bundle.containsKey("email")) {
                    bundle.getString("email")
                } else {
                    null
                },
                if (bundle.containsKey("extra_message")) {
                    bundle.getString("extra_message")
                } else {
                    null
                }
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginFragmentArgs) return false

        val that = other as LoginFragmentArgs?

        if (if (this.email != null) this.email != that!!.email else that!!.email != null) {
            return false
        }
        return if (this.extraMessage != that.extraMessage) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result = 0
        // Nulls contribute 0, so two null fields hash to 0. Only email set gives 31 times its
        // hash, because the second step multiplies again by 31.
        result = 31 * result + if (this.email != null) this.email!!.hashCode() else 0
        result = 31 * result + if (this.extraMessage != null) this.extraMessage!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "LoginFragmentArgs(" +
                "email=" + this.email +
                ", extraMessage=" + this.extraMessage +
                ")"
    }
}
