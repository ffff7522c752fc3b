/*
 * Implements the splash screen tracking calls: app opens and deep links go straight to Tracker,
 * while a tapped notification becomes a "Push Notification Tapped" event sent through the Segment
 * dispatcher.
 */
package ch.tutti.splash.track

import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.segment.SegmentDispatcher
import ch.tutti.core.logging.createLogger
import ch.tutti.core.marketing.TrackingData
import ch.tutti.core.notifications.model.PushMessageType
import ch.tutti.network.Tracker

class TuttiSplashScreenTracker(
    private val tracker: Tracker,
    private val segmentDispatcher: SegmentDispatcher
) : SplashScreenTracker {

    override fun trackApplicationOpened() {
        tracker.trackAppOpen()
    }

    override fun trackDeeplinkOpened(
        trackingData: TrackingData?
    ) {
        // Tracking data may be null and is passed on unchanged.
        tracker.trackDeepLink(trackingData)
    }

    override fun trackNotificationTapped(pushMessageType: PushMessageType) {
        // An exception from building or sending the event is logged here rather than thrown to the
        // caller.
        try {
            trackEvent(Name("Push Notification Tapped")) {
                on { segmentDispatcher }
                // The category comes from the message type's tag, and the tap action is always
                // "open".
                with {
                    name("pushNotificationCategory")
                    value(pushMessageType.tag)
                }
                with {
                    name("pushNotificationTapAction")
                    value("open")
                }
            }

        } catch (e: Exception) {
            createLogger().error("Error tracking Push Notification Tapped", e)
        }
    }
}
