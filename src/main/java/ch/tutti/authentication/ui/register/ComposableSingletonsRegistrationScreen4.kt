/*
 * Renders RegistrationScreen with a complete email, a three-character password "123" and an empty
 * confirmation field.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

internal object ComposableSingletonsRegistrationScreen4 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Only the confirmation is blank, so this state sits after the first password entry and
        // before the second. shouldShowToast keeps its default, and openAuthentication ignores its
        // error.
        RegistrationScreen(
            screenState = RegistrationScreenState(
                email = Email(
                    value = "testuser@mail.example",
                ),
                password = Password(
                    value = "123",
                ),
                confirmedPassword = Password(
                    value = "",
                ),
            ),
            openAuthentication = { error ->
            },
        )
    }
}
