/*
 * Serializable set of authentication screens that can each carry an optional email along with the
 * screen.
 */
package ch.tutti.authentication

import ch.tutti.common_domain.entities.authentication.Email
import java.io.Serializable

sealed class AuthenticationScreen : Serializable {
    /**
     * Null when no email is known, which is the default in every subclass.
     */
    abstract val email: Email?

    data class LoginScreen(
            override val email: Email? = null
    ) : AuthenticationScreen()

    data class RegistrationScreen(
            override val email: Email? = null
    ) : AuthenticationScreen()

    data class ResetPasswordScreen(
            override val email: Email? = null
    ) : AuthenticationScreen()
}
