/*
 * Forwards ad reply form errors and submissions to the shared Tracker; submissions also send the
 * quick reply's itemId.
 */
package ch.tutti.catalog.adreply.tracking

import ch.tutti.catalog.adreply.QuickReplyItem
import ch.tutti.data.model.ad.Item
import ch.tutti.extensions.toLegacy
import ch.tutti.network.Tracker

internal class AdReplyTracker(private val tracker: Tracker) {

    fun trackMessageReplyFormWithErrors(ad: Item) {
        // Both methods cast ad to the legacy listing Item, which throws ClassCastException for any
        // other Item.
        tracker.trackAdReplyFormError((ad as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy())
    }

    fun trackMessageReplySent(ad: Item, quickReplyItem: QuickReplyItem) {
        tracker.trackAdReplyFormSubmitted((ad as ch.tutti.common_domain.entities.listing.legacy.Item).toLegacy(), quickReplyItem.itemId)
    }
}
