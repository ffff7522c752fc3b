/*
 * Renders RegistrationScreen with a complete email, equal password and confirmation values, and
 * the toast flag explicitly off. It also passes an explicit list of password rules instead of
 * leaving passwordRules to its default.
 */
package ch.tutti.authentication.ui.register

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

import ch.tutti.authentication.domain.entity.PasswordRuleRequirement
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.common_domain.entities.authentication.Password

internal object ComposableSingletonsRegistrationScreen6 : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // All five PasswordRuleRequirement entries share the same text and differ only in
        // isChecked. The first two are true and the last three are false, so two of the five rules
        // are marked satisfied and both checked and unchecked rows appear together. Both password
        // fields hold "12345". The openAuthentication callback ignores the error it receives.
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
                shouldShowToast = false,
                passwordRules = listOf(
                    PasswordRuleRequirement(
                        text = "This is required",
                        isChecked = true,
                    ),
                    PasswordRuleRequirement(
                        text = "This is required",
                        isChecked = true,
                    ),
                    PasswordRuleRequirement(
                        text = "This is required",
                        isChecked = false,
                    ),
                    PasswordRuleRequirement(
                        text = "This is required",
                        isChecked = false,
                    ),
                    PasswordRuleRequirement(
                        text = "This is required",
                        isChecked = false,
                    ),
                ),
            ),
            openAuthentication = { error ->
            },
        )
    }
}
