/*
 * Registers the advertising dependencies with Koin, linking each loader to its ad-provider
 * strategy and each strategy to a shared tracking chain. Banner, native and search loaders each
 * wrap one strategy, resolved by a string qualifier or by type alone. Native and search loaders
 * need the caller to pass a Context, which their factories forward to the strategy. AATKit loading
 * strategies report through the single AdvertisingTracker, which sends through the single
 * dispatcher to the qualified client-metric request, backed by a rate-limited Retrofit API.
 */
package ch.tutti.advertising.di

import android.content.Context
import ch.tutti.BuildConfig
import ch.tutti.advertising.AdvertisingManager
import ch.tutti.advertising.loader.SearchAdLoader
import ch.tutti.advertising.loader.SearchAdLoaderImpl
import ch.tutti.advertising.loader.banner.BannerAdLoader
import ch.tutti.advertising.loader.banner.BannerAdLoaderImpl
import ch.tutti.advertising.loader.banner.strategy.AATKitBannerLoadStrategy
import ch.tutti.advertising.loader.banner.strategy.BannerAdLoadStrategy
import ch.tutti.advertising.loader.native_.NativeAdLoader
import ch.tutti.advertising.loader.native_.NativeAdLoaderImpl
import ch.tutti.advertising.loader.native_.NativeAdSpaceCounter
import ch.tutti.advertising.loader.native_.NativeAdSpaceCounterImpl
import ch.tutti.advertising.loader.native_.strategy.AATKitNativeAdLoadingStrategy
import ch.tutti.advertising.loader.native_.strategy.AATKitNativeAdSpaceCounterStrategy
import ch.tutti.advertising.loader.native_.strategy.NativeAdLoadingStrategy
import ch.tutti.advertising.loader.native_.strategy.NativeAdSpaceCounterStrategy
import ch.tutti.advertising.loader.search.strategy.AdMobSearchAdLoadStrategy
import ch.tutti.advertising.loader.search.strategy.SearchAdLoadStrategy
import ch.tutti.advertising.tracking.AdvertisingTracker
import ch.tutti.advertising.tracking.dispatcher.AdvertisingDispatcher
import ch.tutti.advertising.tracking.dispatcher.AdvertisingDispatcherImpl
import ch.tutti.advertising.tracking.network.api.ClientMetricsApi
import ch.tutti.advertising.tracking.network.request.ReportClientMetricNetworkRequest
import ch.tutti.advertising.tracking.network.request.ReportClientMetricParams
import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.advertising.placement.AdMobSearchPlacement
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.consent.data.ConsentRepository
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import com.squareup.moshi.Moshi
import io.github.resilience4j.ratelimiter.RateLimiter
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.create

/**
 * Definitions here get Retrofit, RateLimiter, ConnectionChecker, Moshi, ConsentRepository and
 * RemoteConfigRepository without declaring them, so the running Koin setup must provide them or
 * resolution throws.
 */
val advertisingModule = module {

    // Banner Ad Loader
    factory<BannerAdLoader> {
        // Refactor all hardcoded string qualifiers into abstracted constants when adding more providers
        BannerAdLoaderImpl(
            get<BannerAdLoadStrategy<AATKitBannerPlacement>>(named("aatkit-banner-load-strategy"))
        )
    }
    // Koin keys definitions by class, ignoring generic arguments, so this qualifier is what tells
    // strategies apart. It must match the string at the get call exactly; a typo fails only at
    // runtime.
    factory<BannerAdLoadStrategy<AATKitBannerPlacement>>(named("aatkit-banner-load-strategy")) {
        AATKitBannerLoadStrategy(tracker = get())
    }

    // Native Ad Loader
    factory<NativeAdLoader> { (context: Context) ->
        // Refactor all hardcoded string qualifiers into abstracted constants when adding more providers
        NativeAdLoaderImpl(
            get<NativeAdLoadingStrategy<AATKitNativePlacement>>(named("aatkit-native-load-strategy")) {
                // Without forwarding, the strategy factory's destructuring lambda gets no Context
                // and resolution fails.
                parametersOf(context)
            }
        )
    }

    // The Context comes only from the caller's parameters, so callers must resolve NativeAdLoader
    // with parametersOf(context).
    factory<NativeAdLoadingStrategy<AATKitNativePlacement>>(named("aatkit-native-load-strategy")) { (context: Context) ->
        AATKitNativeAdLoadingStrategy(
            context = context,
            advertisingTracker = get()
        )
    }

    // Takes no parameters, and as a factory it builds a new counter and strategy on every
    // injection, so no state is shared between callers.
    factory<NativeAdSpaceCounter> {
        // Refactor all hardcoded string qualifiers into abstracted constants when adding more providers
        NativeAdSpaceCounterImpl(
            get<NativeAdSpaceCounterStrategy<AATKitNativePlacement>>(
                named("aatkit-native-ad-space-counter-strategy")
            )
        )
    }

    factory<NativeAdSpaceCounterStrategy<AATKitNativePlacement>>(named("aatkit-native-ad-space-counter-strategy")) {
        AATKitNativeAdSpaceCounterStrategy()
    }

    // Search Ad Loader
    factory<SearchAdLoader> { (context: Context) ->
        // Refactor all hardcoded string qualifiers into abstracted constants when adding more providers
        SearchAdLoaderImpl(
            get<SearchAdLoadStrategy<AdMobSearchPlacement>>(
                parameters = {
                    parametersOf(context)
                }
            )
        )
    }

    // Unlike the others this strategy has no qualifier and is matched by class alone, so a second
    // unqualified SearchAdLoadStrategy definition would collide with it.
    factory<SearchAdLoadStrategy<AdMobSearchPlacement>> { (context: Context) ->
        AdMobSearchAdLoadStrategy(context)
    }

    // Uses the application context rather than a caller's, so this one instance can outlive any
    // screen.
    single<AdvertisingManager> {
        AdvertisingManager(androidApplication(), consentRepository = get<ConsentRepository>())
    }

    single<AdvertisingDispatcher> {
        // Built once, so it keeps the single request instance it is given here for its whole
        // lifetime.
        AdvertisingDispatcherImpl(
            reportClientMetricNetworkRequest = get<NetworkRequest<Unit, ReportClientMetricParams>>(named("report-client-metric")),
            remoteConfigRepository = get<RemoteConfigRepository>(),
        )
    }

    // Single, so every strategy that injects the tracker reports through the same dispatcher and
    // platform version.
    single<AdvertisingTracker> {
        // With VERSION_NAME 5.2.0 the reported value is android-5.2.0.
        AdvertisingTracker(
            advertisingDispatcher = get(),
            platformVersionPropertyValue = "android-${BuildConfig.VERSION_NAME}"
        )
    }

    single<ClientMetricsApi> {
        // The rate limiter is applied before create, so every client-metric call made through this
        // API is throttled.
        get<Retrofit>().addRateLimitToRetrofit(get<RateLimiter>()).create<ClientMetricsApi>()
    }

    // As a factory this builds a new request on each get, but its only consumer here, the single
    // dispatcher, resolves it just once.
    factory<NetworkRequest<Unit, ReportClientMetricParams>>(named("report-client-metric")) {
        ReportClientMetricNetworkRequest(
            clientMetricsApi = get(),
            connectionChecker = get<ConnectionChecker>(),
            moshi = get<Moshi>()
        )
    }
}
