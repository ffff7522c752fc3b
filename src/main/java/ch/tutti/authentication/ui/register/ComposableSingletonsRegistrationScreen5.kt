/*
 * Renders RegistrationScreen with a complete email and two password entries that differ: the
 * password is "12345" and the confirmation is "12".
 */
package ch.tutti.authentication.ui.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

internal object ComposableSingletonsRegistrationScreen5 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The confirmation is a two-character prefix of the password, so the fields hold unequal
        // values of different lengths. shouldShowToast keeps its default, and openAuthentication
        // ignores its error.
        RegistrationScreen(
            screenState = RegistrationScreenState(
                email = Email(
                    value = "testuser@mail.example",
                ),
                password = Password(
                    value = "12345",
                ),
                confirmedPassword = Password(
                    value = "12",
                ),
            ),
            openAuthentication = { error ->
            },
        )
    }
}
