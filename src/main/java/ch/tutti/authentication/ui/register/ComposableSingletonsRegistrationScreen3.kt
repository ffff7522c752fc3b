/*
 * Renders RegistrationScreen while an email is only partly typed: the text "testus" has no @ yet,
 * and both password fields are still empty strings.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

internal object ComposableSingletonsRegistrationScreen3 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // shouldShowToast is not passed, so it takes RegistrationScreenState's default. The
        // openAuthentication callback ignores the error it receives.
        RegistrationScreen(
            screenState = RegistrationScreenState(
                email = Email(
                    value = "testus",
                ),
                password = Password(
                    value = "",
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
