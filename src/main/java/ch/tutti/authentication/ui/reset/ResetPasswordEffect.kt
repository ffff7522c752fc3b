package ch.tutti.authentication.ui.reset

import androidx.annotation.StringRes
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class ResetPasswordEffect : ViewModelEffect {
    object GoBack : ResetPasswordEffect()
    data class ShowResetPasswordSuccessful(val email: String?) : ResetPasswordEffect()
    data class ShowStateBarErrorMessage(@StringRes val title: Int, val message: String?) : ResetPasswordEffect()
}
