package ch.tutti.authentication.ui.login

import androidx.annotation.StringRes
import ch.tutti.common_domain.entities.authentication.Email
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class LoginEffect : ViewModelEffect {
    object Close : LoginEffect()
    data class OpenRegistration(val email: Email?) : LoginEffect()
    data class OpenResetPassword(val email: Email?) : LoginEffect()
    object ShowLoginSuccess : LoginEffect()
    data class ShowResetBreachedPasswordSuccessful(val message: String?) : LoginEffect()
    data class ShowPasswordBreachedErrorMessage(val message: String?) : LoginEffect()
    data class ShowStateBarErrorMessage(@StringRes val res: Int, val message: String?) : LoginEffect()
}
