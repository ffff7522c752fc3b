/*
 * Renders RegistrationScreen in its blank starting state: the email and both password fields are
 * empty strings and the toast flag is explicitly false.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

internal object ComposableSingletonsRegistrationScreen2 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The openAuthentication callback takes the error it is given and does nothing with it, so
        // any call the screen makes to it has no effect in this state.
        RegistrationScreen(
            screenState = RegistrationScreenState(
                email = Email(
                    value = "",
                ),
                password = Password(
                    value = "",
                ),
                confirmedPassword = Password(
                    value = "",
                ),
                shouldShowToast = false,
            ),
            openAuthentication = { error ->
            },
        )
    }
}
