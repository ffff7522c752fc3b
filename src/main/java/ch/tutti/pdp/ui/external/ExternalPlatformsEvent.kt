/*
 * Signals sent to the view model: Init carries the item, clicks carry item and URL, and Dismiss
 * follows a sheet close.
 */
package ch.tutti.pdp.ui.external

import ch.tutti.core.view.events.ViewEvent
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalUrl

sealed class ExternalPlatformsEvent : ViewEvent {
    data class ExternalPlatformClicked(val item: AggregatedItem, val url: ExternalUrl) : ExternalPlatformsEvent()
    data class Init(val item: AggregatedItem) : ExternalPlatformsEvent()
    data object Dismiss : ExternalPlatformsEvent()
}
