/*
 * Effects that the ad reply view model layer can emit: login prompts, success, no connectivity,
 * the two blocking states, and a state bar error.
 */
package ch.tutti.adreply.ui

import androidx.annotation.StringRes
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class AdReplyEffect : ViewModelEffect {
    data object ShowLoginRequiredDialog : AdReplyEffect()
    data object LaunchLoginActivity : AdReplyEffect()
    data object ShowAdReplySuccess : AdReplyEffect()
    data object ShowNoInternet : AdReplyEffect()
    data object ShowYouAreBlockedByUserState : AdReplyEffect()
    data object ShowYouBlockedUserState : AdReplyEffect()
    /**
     * Takes a required string resource plus optional raw text, and actionResId defaults to 0.
     */
    data class ShowStateBarErrorMessage(
        @StringRes
        val stringResId: Int,
        val message: String? = null,
        @StringRes
        val actionResId: Int = 0
    ) : AdReplyEffect()
}
