/*
 * Sends two analytics events, one when the app goes to the background and one when it is opened.
 * Both are routed through the Firebase dispatcher and carry one content-group property set to the
 * other-pages value.
 */
package ch.tutti.state

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher

class AppLifecycleStateTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    // region ANALYTICS-----------------------------------------------------------------------------
    fun trackAppBackgrounded() {
        // Builds the event name from the enum's string value. The block then picks the dispatcher
        // and attaches the single property as a name and value pair.
        trackEvent(Name(TrackingEvent.ApplicationBackgrounded.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

    /**
     * Has the same shape as the backgrounded event; only the event name differs.
     */
    fun trackAppOpened() {
        trackEvent(Name(TrackingEvent.ApplicationOpened.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }
    // endregion
}
