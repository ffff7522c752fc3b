/*
 * Maps external-platform screen events to state and effects: Init stores the item in state, a
 * platform click emits an open-URL effect, and Dismiss emits a dismiss effect.
 */
package ch.tutti.pdp.ui.external

import ch.tutti.pdp.domain.PdpTracker
import ch.tutti.ui.viewmodel.BaseViewModel2

class ExternalPlatformsViewModel(
    private val tracker: PdpTracker,
) : BaseViewModel2<ExternalPlatformsScreenState, ExternalPlatformsEvent, ExternalPlatformsEffect>(
    ExternalPlatformsScreenState(),
) {
    override suspend fun handleViewEvent(event: ExternalPlatformsEvent) {
        when (event) {
            is ExternalPlatformsEvent.Init -> {
                // A second Init replaces aggregatedItem and is tracked again as a new selection.
                tracker.trackClickOutSourcesSelection(event.item)
                onNewState(currentState.copy(aggregatedItem = event.item))
            }

            is ExternalPlatformsEvent.ExternalPlatformClicked -> {
                tracker.trackClickOutCompleted(event.item)
                onNewEffect(ExternalPlatformsEffect.OpenExternalPlatform(event.url))
            }

            ExternalPlatformsEvent.Dismiss -> onNewEffect(ExternalPlatformsEffect.Dismiss)
        }
    }
}
