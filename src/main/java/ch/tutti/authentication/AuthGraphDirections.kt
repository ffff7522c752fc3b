package ch.tutti.authentication

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Global actions of the auth_graph navigation graph (what Safe Args generates).
 */
public class AuthGraphDirections private constructor() {
    private data class ActionGlobalLoginFragment(
        val email: String? = null,
        val extraMessage: String? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_loginFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("email", email)
                putString("extra_message", extraMessage)
            }
    }

    private data class ActionGlobalRegisterFragment(val email: String? = null) : NavDirections {
        override val actionId: Int = R.id.action_global_registerFragment

        override val arguments: Bundle
            get() = Bundle().apply { putString("email", email) }
    }

    private data class ActionGlobalResetPasswordFragment(val email: String? = null) : NavDirections {
        override val actionId: Int = R.id.action_global_resetPasswordFragment

        override val arguments: Bundle
            get() = Bundle().apply { putString("email", email) }
    }

    private data class ActionGlobalEmailSentFragment(
        val title: String? = null,
        val description: String? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_global_emailSentFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("title", title)
                putString("description", description)
            }
    }

    public companion object {
        public fun actionGlobalLoginFragment(email: String? = null, extraMessage: String? = null): NavDirections =
            ActionGlobalLoginFragment(email, extraMessage)

        public fun actionGlobalRegisterFragment(email: String? = null): NavDirections =
            ActionGlobalRegisterFragment(email)

        public fun actionGlobalResetPasswordFragment(email: String? = null): NavDirections =
            ActionGlobalResetPasswordFragment(email)

        public fun actionGlobalEmailSentFragment(title: String? = null, description: String? = null): NavDirections =
            ActionGlobalEmailSentFragment(title, description)
    }
}
