/*
 * Turns each click on the legal screen into a one-off effect and never updates the state. The
 * privacy, insertion-rules and terms clicks first log an event through ProfileTracker and then
 * emit their launch effect. The CMP and back clicks emit an effect without logging.
 */
package ch.tutti.profile.ui.legal

import ch.tutti.profile.domain.ProfileTracker
import ch.tutti.ui.viewmodel.BaseViewModel2

class LegalViewModel(
    private val profileTracker: ProfileTracker,
) : BaseViewModel2<LegalScreenState, LegalViewEvent, LegalViewEffect>(
        initialState = LegalScreenState,
    ) {
    override suspend fun handleViewEvent(event: LegalViewEvent) {
        // Used as a statement, this `when` must still cover every LegalViewEvent case, so a new
        // event won't compile until it is handled here.
        when (event) {
            LegalViewEvent.CMPClicked -> onNewEffect(LegalViewEffect.LaunchCMPView)
            LegalViewEvent.InsertionRulesClicked -> handleRulesClicked()
            LegalViewEvent.PrivacyClicked -> handlePrivacyClicked()
            LegalViewEvent.TermsAndConditionsClicked -> handleTermsClicked()
            LegalViewEvent.BackClicked -> onNewEffect(LegalViewEffect.NavigateBack)
        }
    }

    private fun handlePrivacyClicked() {
        profileTracker.trackSecurityTipsOpened()
        onNewEffect(LegalViewEffect.LaunchPrivacy)
    }

    private fun handleRulesClicked() {
        profileTracker.trackRulesAndInformationOpened()
        onNewEffect(LegalViewEffect.LaunchInsertionRules)
    }

    private fun handleTermsClicked() {
        profileTracker.trackTermsAndConditionsOpened()
        onNewEffect(LegalViewEffect.LaunchTermsAndConditions)
    }
}
