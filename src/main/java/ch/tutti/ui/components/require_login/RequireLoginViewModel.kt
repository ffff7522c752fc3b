/*
 * Seeds the screen state once from its constructor arguments and replies to each LoginClicked
 * event by emitting OpenLoginScreen. This class does not change the state afterwards.
 */
package ch.tutti.ui.components.require_login

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import ch.tutti.ui.viewmodel.BaseViewModel2

class RequireLoginViewModel(
    toolbarTitle: String,
    title: String,
    @DrawableRes imageRes: Int?,
    @RawRes rawRes: Int?
) : BaseViewModel2<RequireLoginScreenState, RequireLoginEvent, RequireLoginEffect>(
    RequireLoginScreenState(toolbarTitle, title, imageRes, rawRes)
) {
    override suspend fun handleViewEvent(event: RequireLoginEvent) {
        when (event) {
            RequireLoginEvent.LoginClicked -> onNewEffect(RequireLoginEffect.OpenLoginScreen)
        }
    }
}
