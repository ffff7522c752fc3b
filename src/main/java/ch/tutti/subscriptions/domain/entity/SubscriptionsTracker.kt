/*
 * Sends subscription and paywall analytics to Firebase, and sends one extra AppsFlyer event when a
 * purchase succeeds. Each method makes its own tracking call through the analytics builder
 * functions. The call takes a screen or event Name from a shared constant, an on block that picks
 * the dispatcher, and optional with blocks that add name/value properties. The class keeps no
 * state of its own beyond the two dispatchers it is given, so it requires no order of calls.
 */
package ch.tutti.subscriptions.domain.entity

import ch.tutti.analytics.TrackingEvent
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.TrackingScreen
import ch.tutti.analytics.TrackingValue
import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.appsflyer.AppsflyerEventTypes
import ch.tutti.analytics.common.Name
import ch.tutti.analytics.event.on
import ch.tutti.analytics.event.trackEvent
import ch.tutti.analytics.event.with
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.analytics.screen.on
import ch.tutti.analytics.screen.trackScreen

class SubscriptionsTracker(
    private val firebaseDispatcher: FirebaseDispatcher,
    private val appsflyerDispatcher: AppsflyerDispatcher
) {

    /**
     * Records the screen under the generic UnnamedView constant rather than a
     * subscription-specific name, and only on Firebase.
     */
    fun trackSubscriptionInfoScreen() {
        trackScreen(
            name = Name(TrackingScreen.UnnamedView.value)
        ) {
            on { firebaseDispatcher }
        }
    }

    fun trackSubscriptionPurchaseStart() {
        trackEvent(Name(TrackingEvent.SubscriptionPurchaseStart.value)) {
            on { firebaseDispatcher }
        }
    }

    fun trackSubscriptionPurchaseCancel() {
        trackEvent(Name(TrackingEvent.SubscriptionPurchaseCancel.value)) {
            on { firebaseDispatcher }
        }
    }

    fun trackSubscriptionPurchaseSuccess() {
        trackEvent(Name(TrackingEvent.SubscriptionPurchaseSuccess.value)) {
            on { firebaseDispatcher }
        }
        // A second, separate call sends the success to AppsFlyer as well. Its name comes from the
        // AppsFlyer event-type enum rather than from TrackingEvent.
        trackEvent(Name(AppsflyerEventTypes.SUBSCRIPTION_BOUGHT.eventType)) {
            on { appsflyerDispatcher }
        }
    }

    fun trackSubscriptionPurchaseFail() {
        trackEvent(Name(TrackingEvent.SubscriptionPurchaseFail.value)) {
            on { firebaseDispatcher }
        }
    }

    /**
     * Uses its own SubscriptionPurchaseFailVerify constant, so a verification failure is reported
     * apart from trackSubscriptionPurchaseFail.
     */
    fun trackSubscriptionVerificationFail() {
        trackEvent(Name(TrackingEvent.SubscriptionPurchaseFailVerify.value)) {
            on { firebaseDispatcher }
        }
    }

    fun trackSubscriptionAlreadyPurchasedFail() {
        trackEvent(Name(TrackingEvent.SubscriptionAlreadyPurchasedFail.value)) {
            on { firebaseDispatcher }
        }
    }

    fun trackSubscriptionPurchaseRetry() {
        trackEvent(Name(TrackingEvent.SubscriptionPurchaseRetry.value)) {
            on { firebaseDispatcher }
        }
    }

    fun trackSubscriptionPurchaseRetryCancel() {
        trackEvent(Name(TrackingEvent.SubscriptionPurchaseRetryCancel.value)) {
            on { firebaseDispatcher }
        }
    }

    /**
     * Despite the screen-style name, this sends a PaywallShown event, not a screen view.
     */
    fun trackSubscriptionPromotionInfoScreen() {
        trackEvent(Name(TrackingEvent.PaywallShown.value)) {
            on { firebaseDispatcher }
            // Each with block adds one name/value property. Here it tags the event with the
            // ProfilePages content group.
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ProfilePages.value)
            }
        }
    }

    /**
     * buttonText is sent verbatim as the ButtonDescription value, so the reported value is
     * whatever string the caller passes.
     */
    fun trackPromotionInfoCtaClicked(buttonText: String) {
        trackEvent(Name(TrackingEvent.PaywallContactClicked.value)) {
            on { firebaseDispatcher }
            with {
                name(TrackingProperty.ContentGroup.value)
                value(TrackingValue.ProfilePages.value)
            }
            // A second with block adds a further pair, so the event carries both the content group
            // and the button description.
            with {
                name(TrackingProperty.ButtonDescription.value)
                value(buttonText)
            }
        }
    }
}
