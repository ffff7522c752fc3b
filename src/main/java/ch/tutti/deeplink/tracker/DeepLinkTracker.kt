/*
 * Sends deep-link and push-notification analytics events through the Firebase dispatcher. Each
 * method builds one named event with trackEvent, routes it with on, and attaches properties with a
 * with block for each pair. Both events carry the OtherPages content group. The deep-link path
 * also starts a campaign from the UTM data first.
 */
package ch.tutti.deeplink.tracker

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.common_domain.entities.marketing.TrackingData
import ch.tutti.core.notifications.model.PushMessageType

public class DeepLinkTracker(private val firebaseDispatcher: FirebaseDispatcher) {
    public fun trackDeeplinkOpened(utmData: TrackingData?) {
        // The campaign starts before the event is sent; a null utmData passes null through to
        // startCampaign.
        firebaseDispatcher.startCampaign(utmData?.bundle())
        trackEvent(Name(TrackingEvent.DeepLinkOpened.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

    /**
     * Records the tap with the push type's tag as the category, an open tap action and the content
     * group.
     */
    public fun trackNotificationTapped(pushMessageType: PushMessageType) {
        trackEvent(Name(TrackingEvent.PushNotificationTapped.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.PushNotificationCategory.value)
                value(pushMessageType.tag)
            }
            with {
                name(TrackingProperty.PushNotificationTapAction.value)
                value(TrackingValue.Open)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }
}
