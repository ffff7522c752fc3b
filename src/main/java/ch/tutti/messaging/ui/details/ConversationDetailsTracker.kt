package ch.tutti.messaging.ui.details

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.common_domain.entities.listing.legacy.ItemId

internal class ConversationDetailsTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    fun trackConversationDetailOpened(itemId: ItemId, receiverPublicAccountId: String) {
        trackScreen(Name(TrackingScreen.ConversationDetail.value)) {
            on { firebaseDispatcher }
            with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.MessagingPages.value) }
            with { name(TrackingProperty.ItemId.value); value(itemId.value) }
            with { name(TrackingProperty.ReceiverPublicAccountId.value); value(receiverPublicAccountId) }
        }
    }

    fun trackUserBlocked(itemId: ItemId, userGuid: String, sellerGuid: String) =
        trackUserEvent(TrackingEvent.UserBlocked, itemId, userGuid, sellerGuid)

    fun trackUserUnblocked(itemId: ItemId, userGuid: String, sellerGuid: String) =
        trackUserEvent(TrackingEvent.UserUnblocked, itemId, userGuid, sellerGuid)

    fun trackConversationDeleted(itemId: ItemId, userGuid: String, sellerGuid: String) =
        trackUserEvent(TrackingEvent.ConversationDeleted, itemId, userGuid, sellerGuid)

    private fun trackUserEvent(event: TrackingEvent, itemId: ItemId, userGuid: String, sellerGuid: String) {
        trackEvent(Name(event.value)) {
            on { firebaseDispatcher }
            with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.MessagingPages.value) }
            with { name(TrackingProperty.ItemId.value); value(itemId.value) }
            with { name(TrackingProperty.ReceiverPublicAccountId.value); value(userGuid) }
            with { name(TrackingProperty.SellerPublicAccountId.value); value(sellerGuid) }
        }
    }
}
