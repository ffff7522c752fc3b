/*
 * Wires the network layer into Koin as singletons. One logged OkHttpClient feeds a shared
 * Retrofit, and each API interface is created from that Retrofit in one of three ways: directly,
 * wrapped with rate limiting, or adapted so RxJava Single calls route errors through
 * ParseNetworkError. Koin resolves each get() by type when a singleton is first requested, so the
 * order of declarations does not matter.
 */
package ch.tutti.data.api

import ch.tutti.data.api.account.PaywallApi
import ch.tutti.data.api.account.ProfileApi
import ch.tutti.data.api.network.adaptRxToRetrofit
import ch.tutti.data.api.network.addRateLimitToRetrofit
import ch.tutti.data.api.network.createOkHttpClient
import ch.tutti.data.api.network.createRateLimiter
import ch.tutti.data.api.network.createRetrofit
import ch.tutti.data.api.network.withLogs
import ch.tutti.data.api.network.adapter.PriceAdapter
import ch.tutti.data.api.network.error.ParseNetworkError
import org.koin.dsl.module
import retrofit2.Retrofit

val apiModule = module {
    single {
        createOkHttpClient(
            configProvider = get(),
            stateHandler = get(),
            preferencesRepository = get(),
            moshi = get(),
        ).withLogs()
    }

    single { ParseNetworkError(get()) }

    single {
        createRetrofit(
            okHttpClient = get(),
            converter = get(),
            configProvider = get()
        )
    }

    // Suspend-based interfaces such as this one go through addRateLimitToRetrofit. Koin resolves
    // its argument by type from the singletons registered in this module.
    single {
        get<Retrofit>().addRateLimitToRetrofit(get()).create(ApplicationStatusApi::class.java)
    }

    single {
        get<Retrofit>().addRateLimitToRetrofit(get()).create(ProfileApi::class.java)
    }

    single { get<Retrofit>().create(PaywallApi::class.java) }

    // Rx-based interfaces that return Single get the adapted Retrofit, and they all share the one
    // ParseNetworkError singleton registered above.
    single {
        get<Retrofit>().adaptRxToRetrofit(
            parseNetworkError = get<ParseNetworkError>()
        ).create(AdPromotionApi::class.java)
    }

    single {
        get<Retrofit>().adaptRxToRetrofit(
            parseNetworkError = get<ParseNetworkError>()
        ).create(DfpApi::class.java)
    }

    single {
        get<Retrofit>().addRateLimitToRetrofit(get()).create(ListingsApiLegacy::class.java)
    }

    // Built on a separate Retrofit instance rather than the shared one
    single {
        createRetrofit(
            okHttpClient = get(),
            converter = get(),
            configProvider = get()
        ).create(ItemViewApi::class.java)
    }

    // Like ItemViewApi, this builds a fresh Retrofit from the same client, converter and config
    // instead of the shared one.
    single {
        createRetrofit(
            okHttpClient = get(),
            converter = get(),
            configProvider = get()
        ).create(SurveyApi::class.java)
    }

    single {
        get<Retrofit>().adaptRxToRetrofit(
            parseNetworkError = get<ParseNetworkError>()
        ).create(FilterConfigApi::class.java)
    }

    single {
        createRateLimiter(
            name = "messaging"
        )
    }

    single { PriceAdapter() }
}
