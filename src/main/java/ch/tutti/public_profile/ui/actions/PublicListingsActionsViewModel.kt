/*
 * Turns actions-screen events into one-shot effects without changing state. A block click becomes
 * FinishAsBlocked and a dismiss becomes Dismiss, each passed to onNewEffect.
 */
package ch.tutti.public_profile.ui.actions

import ch.tutti.ui.viewmodel.BaseViewModel2

class PublicListingsActionsViewModel : BaseViewModel2<
    PublicListingsActionsScreenState,
    PublicListingsActionsEvent,
    PublicListingsActionEffect>(PublicListingsActionsScreenState) {

    override suspend fun handleViewEvent(event: PublicListingsActionsEvent) {
        when (event) {
            PublicListingsActionsEvent.BlockClicked -> onNewEffect(PublicListingsActionEffect.FinishAsBlocked)
            PublicListingsActionsEvent.Dismiss -> onNewEffect(PublicListingsActionEffect.Dismiss)
        }
    }
}
