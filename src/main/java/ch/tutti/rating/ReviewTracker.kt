/*
 * Writes a debug log line for each in-app review event, the request and the showing, then forwards
 * that event to the injected Tracker.
 */
package ch.tutti.rating

import ch.tutti.core.logging.createLogger
import ch.tutti.network.Tracker

class ReviewTracker(private val tracker: Tracker) {

    fun trackRequestAppReview() {
        createLogger().debug("Request app review")

        tracker.trackRequestAppReview()
    }

    fun trackShowAppReview() {
        createLogger().debug("Show app review")

        tracker.trackShowAppReview()
    }
}
