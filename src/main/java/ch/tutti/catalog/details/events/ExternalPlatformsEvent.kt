/*
 * View-model effect rather than event, carrying only the item id for external platforms.
 */
package ch.tutti.catalog.details.events

import ch.tutti.data.model.ad.ItemId
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

data class ExternalPlatformsEvent(
    val itemId: ItemId,
) : ViewModelEffect
