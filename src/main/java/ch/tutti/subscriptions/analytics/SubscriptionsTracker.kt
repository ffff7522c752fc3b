/*
 * Gives the subscription flow one method per event it reports: info screen views, purchase start,
 * cancel, success and failure, verification and already-purchased failures, and retry or retry
 * cancel. Each method forwards a single argument-free call to Tracker and adds no state or
 * ordering rules of its own.
 */
package ch.tutti.subscriptions.analytics

import ch.tutti.network.Tracker

class SubscriptionsTracker(private val tracker: Tracker) {

    fun trackSubscriptionInfoScreen() {
        tracker.trackSubscriptionInfoView()
    }

    fun trackSubscriptionPurchaseStart() {
        tracker.trackSubscriptionPurchaseStart()
    }

    fun trackSubscriptionPurchaseCancel() {
        tracker.trackSubscriptionPurchaseCancel()
    }

    fun trackSubscriptionPurchaseSuccess() {
        tracker.trackSubscriptionPurchaseSuccess()
    }

    fun trackSubscriptionPurchaseFail() {
        tracker.trackSubscriptionPurchaseFail()
    }

    fun trackSubscriptionVerificationFail() {
        tracker.trackSubscriptionVerificationFail()
    }

    fun trackSubscriptionAlreadyPurchasedFail() {
        tracker.trackSubscriptionAlreadyPurchasedFail()
    }

    fun trackSubscriptionPurchaseRetry() {
        tracker.trackSubscriptionPurchaseRetry()
    }

    fun trackSubscriptionPurchaseRetryCancel() {
        tracker.trackSubscriptionPurchaseRetryCancel()
    }
}
