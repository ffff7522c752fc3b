/*
 * One-shot effects for the details pager: a no-internet notice, a missing-item-id notice, a
 * reply-sent notice and state-bar errors.
 */
package ch.tutti.pdp.ui

import androidx.annotation.StringRes
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class DetailsPagerEffect : ViewModelEffect {
    data object ShowNoInternet : DetailsPagerEffect()

    data object ShowMissingItemId : DetailsPagerEffect()

    /**
     * The message and the action are optional, and actionResId defaults to 0.
     */
    data class ShowStateBarErrorMessage(
        @StringRes val stringResId: Int,
        val message: String? = null,
        @StringRes val actionResId: Int = 0
    ) : DetailsPagerEffect()

    data object ShowReplySent : DetailsPagerEffect()
}
