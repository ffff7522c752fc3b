/*
 * Reports push notification events to Firebase analytics through the injected dispatcher, and tags
 * each event with the push message's category. The received and dismissed events both carry the
 * category and content-group properties. The dismissed event also adds a tap-action property.
 */
package ch.tutti.core.notifications

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.core.notifications.model.PushMessageType

class NotificationTracker(private val firebaseDispatcher: FirebaseDispatcher) {

    /**
     * Sends the received event with its category taken from pushMessageType.tag and its content
     * group set to the other-pages value.
     */
    fun trackNotificationReceived(pushMessageType: PushMessageType) {
        trackEvent(Name(TrackingEvent.PushNotificationReceived.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.PushNotificationCategory.value)
                value(pushMessageType.tag)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

    /**
     * Logged under the tapped event name, so the tap-action property set to Dismiss is what
     * records the dismissal.
     */
    fun trackNotificationDismissed(pushMessageType: PushMessageType) {
        trackEvent(Name(TrackingEvent.PushNotificationTapped.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.PushNotificationCategory.value)
                value(pushMessageType.tag)
            }
            with {
                name(TrackingProperty.PushNotificationTapAction.value)
                value(TrackingValue.Dismiss.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }
}
