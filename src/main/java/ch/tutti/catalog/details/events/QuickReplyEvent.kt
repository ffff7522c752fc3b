/*
 * Event pairing an item id with the chosen quick-reply item; the internal modifier keeps it inside
 * this module.
 */
package ch.tutti.catalog.details.events

import ch.tutti.catalog.adreply.QuickReplyItem
import ch.tutti.core.viewmodel.events.ViewModelEvent
import ch.tutti.data.model.ad.ItemId

internal data class QuickReplyEvent(
    val itemId: ItemId,
    val quickReplyItem: QuickReplyItem,
) : ViewModelEvent
