/*
 * Builds Retrofit instances from an OkHttp client and a converter factory. The base URL comes
 * either from the config held by ApiConfigProvider or from a plain string. Two extensions derive a
 * new Retrofit through newBuilder, which keeps the existing setup and adds one call adapter
 * factory. The receiver is left unchanged, so the extensions can be chained onto any built
 * instance.
 */
package ch.tutti.data.api.network

import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.api.network.error.ErrorParsingAdapterFactory
import ch.tutti.data.api.network.error.ParseNetworkError
import io.github.resilience4j.ratelimiter.RateLimiter
import io.github.resilience4j.retrofit.RateLimiterCallAdapter
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

fun createRetrofit(
    okHttpClient: OkHttpClient,
    converter: Converter.Factory,
    configProvider: ApiConfigProvider,
): Retrofit {
    return Retrofit.Builder()
        .baseUrl(configProvider.config.baseUrl)
        .client(okHttpClient)
        .addConverterFactory(converter)
        .build()
}

fun createRetrofit(
    okHttpClient: OkHttpClient,
    converter: Converter.Factory,
    baseUrl: String,
): Retrofit {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(converter)
        .build()
}

/**
 * Retrofit asks call adapter factories in the order they were added. Chaining order therefore
 * decides which adapter handles a given service return type.
 */
fun Retrofit.adaptRxToRetrofit(parseNetworkError: ParseNetworkError): Retrofit {
    return newBuilder()
        .addCallAdapterFactory(
            ErrorParsingAdapterFactory.create(
                parseNetworkError
            )
        )
        .build()
}

fun Retrofit.addRateLimitToRetrofit(rateLimiter: RateLimiter): Retrofit =
    newBuilder()
        .addCallAdapterFactory(RateLimiterCallAdapter.of(rateLimiter))
        .build()
