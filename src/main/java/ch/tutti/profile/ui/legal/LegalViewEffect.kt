/*
 * One-shot actions that LegalFragment.handleEffect performs: closing the screen, opening three web
 * pages, or showing consent info.
 */
package ch.tutti.profile.ui.legal

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class LegalViewEffect : ViewModelEffect {
    data object NavigateBack : LegalViewEffect()

    data object LaunchPrivacy : LegalViewEffect()
    data object LaunchInsertionRules : LegalViewEffect()
    data object LaunchTermsAndConditions : LegalViewEffect()
    data object LaunchCMPView : LegalViewEffect()
}
