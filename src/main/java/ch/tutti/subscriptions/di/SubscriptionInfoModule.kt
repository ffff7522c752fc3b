/*
 * Registers with Koin the objects behind the subscription info screen: a shared tracker, the use
 * cases, a verification dialog and a view model built from them. The view model is resolved with a
 * plan id and an Activity, and passes that Activity on to the purchase, purchased-subscriptions
 * and dialog factories.
 */
package ch.tutti.subscriptions.di

import android.app.Activity
import ch.tutti.core.rx.RetryWithDelay
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.subscriptions.analytics.SubscriptionsTracker
import ch.tutti.subscriptions.dialogs.VerificationRequiredDialog
import ch.tutti.subscriptions.dialogs.VerificationRequiredDialogProvider
import ch.tutti.subscriptions.domain.FetchPurchasedSubscriptions
import ch.tutti.subscriptions.domain.FetchSubscriptionPlan
import ch.tutti.subscriptions.domain.PurchaseSubscription
import ch.tutti.subscriptions.domain.VerifySubscription
import ch.tutti.subscriptions.viewmodel.SubscriptionInfoViewModel
import io.reactivex.schedulers.Schedulers
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val subscriptionInfoModule = module {
    // Declared as single, so every view model resolved from this container shares one tracker.
    single { SubscriptionsTracker(get()) }
    factory { FetchSubscriptionPlan(subscriptionRepository = get()) }
    // The Activity is forwarded to the resolved dependency, whose own definition must accept that
    // parameter.
    factory { (activity: Activity) -> FetchPurchasedSubscriptions(get { parametersOf(activity) }) }
    factory { (activity: Activity) -> PurchaseSubscription(get { parametersOf(activity) }) }
    factory {
        // Retry delays are timed on the computation scheduler.
        VerifySubscription(
            subscriptionRepository = get(),
            retryWithDelay = RetryWithDelay(
                timeScheduler = Schedulers.computation(),
            ),
        )
    }
    factory<VerificationRequiredDialog> { (activity: Activity) -> VerificationRequiredDialogProvider(activity) }
    // Parameters are destructured by position, so callers must pass the plan id first and the
    // Activity second.
    factory { (id: PlanId, activity: Activity) ->
        SubscriptionInfoViewModel(
            planId = id,
            subscriptionRepository = get(),
            fetchSubscriptionPlan = get(),
            fetchPurchasedSubscriptions = get { parametersOf(activity) },
            purchaseSubscription = get { parametersOf(activity) },
            verifySubscription = get(),
            verificationRequiredDialog = get { parametersOf(activity) },
            tracker = get(),
            schedulers = get(),
        )
    }
}
