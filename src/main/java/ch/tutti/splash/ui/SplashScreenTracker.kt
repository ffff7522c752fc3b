/*
 * Sends splash-related analytics to one FirebaseDispatcher. App launch reports an unnamed screen
 * view, while deeplinks and push taps report events. The app-open and deeplink paths call
 * startCampaign before tracking; the push-tap path starts no campaign. Every call routes through
 * the trackScreen/trackEvent builders, whose on block picks the dispatcher and whose with blocks
 * each add one name/value property.
 */
package ch.tutti.splash.ui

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
import ch.tutti.common_domain.entities.marketing.TrackingData
import ch.tutti.core.notifications.model.PushMessageType

class SplashScreenTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
) {
    fun trackApplicationOpened() {
        firebaseDispatcher.startCampaign()
        trackScreen(Name(TrackingScreen.UnnamedView.value)) {
            on { firebaseDispatcher }
        }
    }

    fun trackDeeplinkOpened(utmData: TrackingData?) {
        // A null utmData passes null to startCampaign rather than skipping the call, so a deeplink
        // without UTM data still starts a campaign.
        firebaseDispatcher.startCampaign(utmData?.bundle())

        trackEvent(Name(TrackingEvent.DeepLinkOpened.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }

    fun trackNotificationTapped(pushMessageType: PushMessageType) {
        trackEvent(Name(TrackingEvent.PushNotificationTapped.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.PushNotificationCategory.value)
                // The category comes from the push type's tag, so each message type reports its
                // own value. The tap action is always Open and the content group is always
                // OtherPages.
                value(pushMessageType.tag)
            }
            with {
                name(TrackingProperty.PushNotificationTapAction.value)
                value(TrackingValue.Open.value)
            }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.OtherPages.value)
            }
        }
    }
}
