/*
 * Defines the one-off effects registration can emit as ViewModelEffect values: opening login or
 * password tips, closing, and showing error or success messages.
 */
package ch.tutti.authentication.ui.register

import androidx.annotation.StringRes
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Being sealed, a when over these effects can be exhaustive without an else branch.
 */
sealed class RegistrationEffect : ViewModelEffect {
    data class OpenLogin(val email: Email? = null) : RegistrationEffect()
    data object Close : RegistrationEffect()
    data object OpenPasswordTips : RegistrationEffect()
    data class ShowPasswordBreachedErrorMessage(val message: String?) :
        RegistrationEffect()

    data class ShowErrorValidatingPassword(val message: String?) : RegistrationEffect()

    data class ShowErrorFetchingRules(val message: String?) : RegistrationEffect()

    /**
     * The text comes from a string resource, and actionResId defaults to 0, which is never a valid
     * resource id, when no action is given.
     */
    data class ShowStateBarErrorMessage(
        @StringRes val stringResId: Int,
        val message: String? = null,
        @StringRes val actionResId: Int = 0
    ) : RegistrationEffect()

    data class ShowRegistrationSuccess(val message: String?) : RegistrationEffect()
}
