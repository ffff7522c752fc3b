/*
 * Screen-opened tracking events; the one case records the item id and the receiver's public
 * account id.
 */
package ch.tutti.messaging.ui.details.uimodels

import ch.tutti.common_domain.entities.listing.legacy.ItemId

public sealed class ScreenOpenedTracking {
    public data class ConversationDetailOpened(
        val itemId: ItemId,
        val receiverPublicAccountId: String,
    ) : ScreenOpenedTracking()
}
