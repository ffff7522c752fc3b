/*
 * Builds the navigation action from the registration screen to the login screen. It carries an
 * optional email and extra message as arguments under the keys "email" and "extra_message".
 * Callers reach it only through the companion factory, so the concrete class stays private.
 */
package ch.tutti.authentication.register

import android.os.Bundle

import androidx.navigation.NavDirections
import ch.tutti.R

class RegisterFragmentDirections {
    private class ActionRegisterFragmentToLoginFragment(
        private val email: String? = null,
        private val extraMessage: String? = null
    ) : NavDirections {
        /**
         * Creates a fresh Bundle on every read. Both keys are always put, holding null when the
         * value is absent.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("email", this.email)
            result.putString("extra_message", this.extraMessage)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionRegisterFragmentToLoginFragment) return false

            if (email != other.email) return false
            if (extraMessage != other.extraMessage) return false

            return true
        }

        override val actionId = R.id.action_registerFragment_to_loginFragment_popUpTo_loginFragment

        /**
         * Hashes both fields with the multiplier 31, treating null as 0, so it agrees with equals:
         * two actions with the same email and message give the same hash.
         */
        override fun hashCode(): Int {
            var result = email?.hashCode() ?: 0
            result = 31 * result + (extraMessage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ActionRegisterFragmentToLoginFragment(email=$email, extraMessage=$extraMessage)"
        }
    }

    companion object {
        fun actionRegisterFragmentToLoginFragment(
            email: String? = null,
            extraMessage: String? = null
        ): NavDirections = ActionRegisterFragmentToLoginFragment(email, extraMessage)
    }
}
