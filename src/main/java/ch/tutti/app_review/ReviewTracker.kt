/*
 * Sends app review analytics events through the injected Firebase dispatcher, each tagged with the
 * content group property set to other pages.
 */
package ch.tutti.app_review

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher

class ReviewTracker(
    private val firebaseDispatcher: FirebaseDispatcher
) {

    /**
     * Logged each time a caller asks the view model for review info, whether or not one is ready.
     */
    fun trackRequestAppReview() {
        trackEvent(Name(TrackingEvent.RequestAppReview.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

    /**
     * Logged from notifyAskedForReview, after the caller has asked the user for a review.
     */
    fun trackShowAppReview() {
        trackEvent(Name(TrackingEvent.ShowAppReview.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

}
