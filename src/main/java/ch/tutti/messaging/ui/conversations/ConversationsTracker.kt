package ch.tutti.messaging.ui.conversations

import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen
import ch.tutti.analytics.screen.with
import ch.tutti.messaging.domain.entities.ConversationCategory

internal class ConversationsTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    fun trackConversationListOpened(category: ConversationCategory) {
        trackScreen(Name(TrackingScreen.ConversationList.value)) {
            on { firebaseDispatcher }
            with { name(TrackingProperty.ContentGroup.value); value(TrackingValue.MessagingPages.value) }
            with {
                name(TrackingProperty.ConversationListType.value)
                value(if (category is ConversationCategory.Buy) "buy" else "sell")
            }
        }
    }
}
