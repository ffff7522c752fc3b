/*
 * Event carrying the item id and the subject text used when sharing the listing.
 */
package ch.tutti.catalog.details.events

import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.ad.ItemId

data class ShareViewModelEvent(
    val itemId: ItemId,
    val subject: String,
) : ViewModelEvent
