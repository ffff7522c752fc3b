/*
 * Sends Firebase analytics for the force-update screen: one screen view when it opens and one
 * button-pressed event, each tagged with the other-pages content group.
 */
package ch.tutti.forceupdate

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

class ForceUpdateTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {

    fun trackScreenOpened() {
        trackScreen(name = Name(value = TrackingScreen.ForceUpdate.value)) {
            // Both methods send through the same injected Firebase dispatcher.
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

    fun trackButtonClicked() {
        trackEvent(name = Name(value = TrackingEvent.ButtonPressed.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ButtonDescription.value)
                value(TrackingValue.ForceUpdate.value)
            }
            // A second with block adds another property, so the event carries both the button
            // description and the content group.
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }
}
