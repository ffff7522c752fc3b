/*
 * Sends two analytics events, one for an app update and one for an install, both through the
 * Firebase dispatcher. The receivers call these methods, and each event carries the same
 * content-group property with the other-pages value.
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

class AppVersionStateTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    // region ANALYTICS-----------------------------------------------------------------------------
    fun trackAppUpdate() {
        // The event name comes from the enum's value. The block then names the dispatcher and adds
        // one property.
        trackEvent(Name(TrackingEvent.ApplicationUpdated.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

    /**
     * Mirrors trackAppUpdate with a different event name. It is reached only when the install
     * receiver's package check passes.
     */
    fun trackAppInstalled() {
        trackEvent(Name(TrackingEvent.ApplicationInstalled.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }
    // endregion
}
