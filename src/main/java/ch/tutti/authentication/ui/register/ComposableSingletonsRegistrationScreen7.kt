/*
 * Renders RegistrationScreen with a complete email, a password and confirmation that are both
 * "12345", and shouldShowToast set to true.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

internal object ComposableSingletonsRegistrationScreen7 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // This is the one state that passes shouldShowToast = true explicitly. Apart from that
        // flag and the rules list, which is left to its default, it matches the rules state.
        // openAuthentication ignores its error.
        RegistrationScreen(
            screenState = RegistrationScreenState(
                email = Email(
                    value = "testuser@mail.example",
                ),
                password = Password(
                    value = "12345",
                ),
                confirmedPassword = Password(
                    value = "12345",
                ),
                shouldShowToast = true,
            ),
            openAuthentication = { error ->
            },
        )
    }
}
