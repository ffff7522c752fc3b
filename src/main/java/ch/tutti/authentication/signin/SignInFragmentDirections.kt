/*
 * Builds the navigation actions available from the sign-in screen, each pairing an action id with
 * the bundle of arguments its target receives. Callers get them only through the companion
 * factories, typed as NavDirections, so the private classes stay hidden. The login and
 * registration actions have value-style equality and hashing over their nullable strings. The
 * login-required action has no arguments.
 */
package ch.tutti.authentication.signin

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.tutti.R

class SignInFragmentDirections {
    private class ActionSignInFragmentToLoginFragment(public val email: String? = null, public val
            extraMessage: String? = null) : NavDirections {
        public override val actionId: Int = R.id.action_signInFragment_to_loginFragment

        /**
         * A new Bundle is built on every read, using the same key names that SignInFragmentArgs
         * reads. Null values are still stored, so the key is present with a null value.
         */
        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("email", this.email)
            result.putString("extra_message", this.extraMessage)
            return result
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other !is ActionSignInFragmentToLoginFragment) {
                return false
            }
            val nullableEmail = email
            val otherNullableEmail = other.email
            // Two nulls count as equal; a null and a non-null value do not.
            if (if (nullableEmail != null) nullableEmail != otherNullableEmail else otherNullableEmail != null) {
                return false
            }
            val nullableExtraMessage = extraMessage
            val otherNullableExtraMessage = other.extraMessage
            if (if (nullableExtraMessage != null) nullableExtraMessage != otherNullableExtraMessage else otherNullableExtraMessage != null) {
                return false
            }
            return true
        }

        /**
         * Null counts as 0 and fields are folded with the factor 31: email "a" (hash 97) and a
         * null message give 31 * 97 + 0 = 3007.
         */
        public override fun hashCode(): Int {
            var result = 0
            val nullableEmail = email
            val tmp0_elvis_lhs = if (nullableEmail != null) nullableEmail.hashCode() else 0
            result = 31 * result + tmp0_elvis_lhs
            val nullableExtraMessage = extraMessage
            val tmp1_elvis_lhs = if (nullableExtraMessage != null) nullableExtraMessage.hashCode()
                    else 0
            result = 31 * result + tmp1_elvis_lhs
            return result
        }

        public override fun toString(): String = "ActionSignInFragmentToLoginFragment(email=$email" + ", extraMessage=$extraMessage)"
    }

    /**
     * Carries only email, so its bundle never has an extra_message key.
     */
    private class ActionSignInFragmentToRegisterFragment(public val email: String? = null) : NavDirections {
        public override val actionId: Int = R.id.action_signInFragment_to_registerFragment

        public override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("email", this.email)
            return result
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other !is ActionSignInFragmentToRegisterFragment) {
                return false
            }
            val nullableEmail = email
            val otherNullableEmail = other.email
            if (if (nullableEmail != null) nullableEmail != otherNullableEmail else otherNullableEmail != null) {
                return false
            }
            return true
        }

        /**
         * With one field the result is the email's hash, or 0 for null; for "a" it is 97.
         */
        public override fun hashCode(): Int {
            var result = 0
            val nullableEmail = email
            val tmp0_elvis_lhs = if (nullableEmail != null) nullableEmail.hashCode() else 0
            result = 31 * result + tmp0_elvis_lhs
            return result
        }

        public override fun toString(): String = "ActionSignInFragmentToRegisterFragment(email=$email)"
    }

    companion object {
        public fun actionSignInFragmentToLoginFragment(email: String? = null, extraMessage: String? = null):
                NavDirections = ActionSignInFragmentToLoginFragment(email, extraMessage)

        public fun actionSignInFragmentToRegisterFragment(email: String? = null): NavDirections =
                ActionSignInFragmentToRegisterFragment(email)

        /**
         * No arguments are needed, so a plain ActionOnlyNavDirections with an empty bundle is
         * used.
         */
        public fun actionSignInFragmentToAuthenticationRequiredFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_signInFragment_to_authenticationRequiredFragment)
    }
}
