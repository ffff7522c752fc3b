/*
 * Wires the subscription feature into Koin, with domain use cases and view models first and the
 * data sources and repository they rely on after them. Use cases that need an Activity take it as
 * a Koin parameter and pass it on with parametersOf, so every resolution builds a new chain tied
 * to that Activity. The four network requests share the type NetworkRequest<*, *> and are told
 * apart only by string qualifiers, which the repository definition must repeat exactly.
 * SubscriptionApi is made from the shared Retrofit after a rate limiter is added.
 */
package ch.tutti.subscriptions

import android.app.Activity

import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.firebase.FirebaseDispatcher
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.cache.userProfileDataStore
import ch.tutti.data.network.NetworkRequest
import ch.tutti.subscription_promotion.domain.usecases.FetchSubscriptionPromotionInfos
import ch.tutti.subscription_promotion.ui.model.SubscriptionPromotionInfoUiModelMapper
import ch.tutti.subscription_promotion.ui.viewmodel.SubscriptionPromotionViewModel
import ch.tutti.subscriptions.data.datasources.FetchActiveSubscriptionNetworkRequest
import ch.tutti.subscriptions.data.datasources.FetchAvailableBumpsNetworkRequest
import ch.tutti.subscriptions.data.datasources.FetchSubscriptionPlansNetworkRequest
import ch.tutti.subscriptions.data.datasources.SubscriptionApi
import ch.tutti.subscriptions.data.datasources.SubscriptionCache
import ch.tutti.subscriptions.data.datasources.SubscriptionDiskCache
import ch.tutti.subscriptions.data.datasources.VerifySubscriptionNetworkRequest
import ch.tutti.subscriptions.data.repository.SubscriptionRepositoryImpl
import ch.tutti.subscriptions.domain.entity.SubscriptionsTracker
import ch.tutti.subscriptions.domain.usecases.FetchPurchasedSubscriptions
import ch.tutti.subscriptions.domain.usecases.FetchPurchasedSubscriptionsRx
import ch.tutti.subscriptions.domain.usecases.FetchSubscriptionPlan
import ch.tutti.subscriptions.domain.usecases.FetchSubscriptionPlanRx
import ch.tutti.subscriptions.domain.usecases.GetSubscriptionBannerEnabled
import ch.tutti.subscriptions.domain.usecases.PurchaseSubscription
import ch.tutti.subscriptions.domain.usecases.PurchaseSubscriptionRx
import ch.tutti.subscriptions.domain.usecases.VerifySubscription
import ch.tutti.subscriptions.ui.SubscriptionsViewModel
import ch.tutti.subscriptions.ui.purchase_success.PurchaseSuccessViewModel

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

val subscriptionsModule = module {

    // region domain
    single { SubscriptionsTracker(get<FirebaseDispatcher>(), get<AppsflyerDispatcher>()) }

    // Each factory builds a new instance on every injection, and its arguments are resolved by
    // type.
    factory { FetchSubscriptionPlan(get()) }

    factory { FetchSubscriptionPlanRx(fetchSubscriptionPlan = get()) }

    // The destructured Activity is forwarded to whatever definition satisfies purchaseRepository,
    // so resolving this use case without an Activity parameter fails.
    factory { (activity: Activity) ->
        FetchPurchasedSubscriptionsRx(purchaseRepository = get { parametersOf(activity) })
    }

    // Passes the same Activity along, so this wrapper and the Rx use case inside it are bound to
    // one Activity.
    factory { (activity: Activity) ->
        FetchPurchasedSubscriptions(fetchPurchasedSubscriptionsRx = get { parametersOf(activity) })
    }

    factory { (activity: Activity) ->
        PurchaseSubscriptionRx(purchaseRepository = get { parametersOf(activity) })
    }

    factory { (activity: Activity) ->
        PurchaseSubscription(purchaseSubscriptionRx = get { parametersOf(activity) })
    }

    factory { VerifySubscription(get(), get()) }

    // Parameters are destructured by position, so callers must pass planId first and the Activity
    // second. Only the two purchase-related use cases get the Activity, and the rest are resolved
    // with no parameters.
    viewModel { (planId: PlanId, activity: Activity) ->
        SubscriptionsViewModel(
            planId = planId,
            getCurrentSessionState = get(),
            getCurrentSubscription = get(),
            fetchSubscriptionPlan = get(),
            fetchPurchasedSubscriptions = get { parametersOf(activity) },
            purchaseSubscription = get { parametersOf(activity) },
            verifySubscription = get(),
            fetchActiveSubscription = get(),
            tracker = get(),
        )
    }

    factory { GetSubscriptionBannerEnabled(get()) }

    viewModel { PurchaseSuccessViewModel(get()) }

    factory { FetchSubscriptionPromotionInfos(get()) }
    factory { SubscriptionPromotionInfoUiModelMapper() }
    viewModel {
        // Unlike SubscriptionsViewModel, this view model needs no parameters, and all four
        // dependencies are resolved by type.
        SubscriptionPromotionViewModel(
            fetchSubscriptionPromotionInfos = get(),
            subscriptionPromotionInfoUiModelMapper = get(),
            languageManager = get(),
            subscriptionsTracker = get(),
        )
    }
    // endregion domain

    // region data
    single<SubscriptionCache> {
        // The "subscription-cache" string is handed to the cipher definition as its parameter. The
        // cache is a single, so one instance reads and writes the user profile data store.
        SubscriptionDiskCache(
            dataStore = androidContext().userProfileDataStore,
            encryptionCipher = get { parametersOf("subscription-cache") },
            moshi = get(),
        )
    }
    // Because all four requests are registered under the same wildcard type, the qualifier is the
    // only way to select one. Each name must match a get(named(...)) call in the repository
    // definition.
    single<NetworkRequest<*, *>>(qualifier = named("fetch-active-subscription")) {
        FetchActiveSubscriptionNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(qualifier = named("fetch-subscription-plans")) {
        FetchSubscriptionPlansNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(qualifier = named("fetch-available-bumps")) {
        FetchAvailableBumpsNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    single<NetworkRequest<*, *>>(qualifier = named("verify-subscription")) {
        VerifySubscriptionNetworkRequest(
            api = get(),
            connectionChecker = get(),
        )
    }
    single<SubscriptionRepository> {
        // A qualifier that is misspelled here, or that has no registered definition, fails only
        // when the repository is first resolved. The cache is found by type through the
        // SubscriptionCache single.
        SubscriptionRepositoryImpl(
            subscriptionCache = get(),
            fetchActiveSubscriptionNetworkRequest = get(named("fetch-active-subscription")),
            fetchSubscriptionPlansNetworkRequest = get(named("fetch-subscription-plans")),
            fetchAvailableBumpsNetworkRequest = get(named("fetch-available-bumps")),
            verifySubscriptionNetworkRequest = get(named("verify-subscription")),
        )
    }
    // The rate limiter is added before create, so the single SubscriptionApi instance sends its
    // calls through the limited Retrofit.
    single<SubscriptionApi> { get<Retrofit>().addRateLimitToRetrofit(rateLimiter = get()).create(SubscriptionApi::class.java) }
    // endregion data
}
