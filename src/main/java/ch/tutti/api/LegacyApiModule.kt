/*
 * Koin wiring for the legacy API: one shared LegacyApiSource served as LegacyApiProvider, a fresh
 * HandleApiError per lookup, and a single Volley queue over OkHttp3Stack with an in-memory cache.
 */
package ch.tutti.api

import ch.tutti.network.OkHttp3Stack
import com.android.volley.Cache
import com.android.volley.InstantDelivery
import com.android.volley.Network
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HttpStack
import org.koin.dsl.bind
import org.koin.dsl.module

val legacyApiModule = module {
    single { LegacyApiSource(get(), get(), get(), get(), get()) } bind LegacyApiProvider::class
    factory { HandleApiError(get(), get(), get()) }
    // Volley's constructor takes cache, network and thread-pool size, so one network thread serves
    // all requests.
    single { RequestQueue(get(), get(), 1, InstantDelivery()) }
    single<Network> { BasicNetwork(get<OkHttp3Stack>()) }
    single { OkHttp3Stack() } bind HttpStack::class
    single { MemoryCache() } bind Cache::class
}
