/*
 * Builds OkHttp clients. The full factory chains six application interceptors, taking the config
 * provider, state handler, preferences and Moshi they need, and applies configurable timeouts. The
 * bare factory applies the same default timeouts with no interceptors. The extensions derive new
 * clients through newBuilder, leaving the receiver unchanged and adding logging or arbitrary
 * interceptors after the existing ones.
 */
package ch.tutti.data.api.network

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.api.network.interceptor.AuthenticationExceptionInterceptor
import ch.tutti.data.api.network.interceptor.AuthenticationHeaders
import ch.tutti.data.api.network.interceptor.CurlLoggerInterceptor
import ch.tutti.data.api.network.interceptor.DevelopmentHeadersInterceptor
import ch.tutti.data.api.network.interceptor.GeoBlockingInterceptor
import ch.tutti.data.api.network.interceptor.HeadersConfiguration
import ch.tutti.data.api.network.interceptor.MaintenanceModeHandler
import ch.tutti.data.repository.status.RepositoryStateHandler
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

fun createOkHttpClient(
    configProvider: ApiConfigProvider,
    stateHandler: RepositoryStateHandler,
    preferencesRepository: PreferencesRepository,
    moshi: Moshi,
    connectTimeoutSeconds: Long = 30,
    readTimeOutSeconds: Long = 15,
    writeTimeOutSeconds: Long = 15,
): OkHttpClient {
    // OkHttp runs application interceptors in the order added for requests and in reverse for
    // responses. GeoBlockingInterceptor therefore sees the response first and HeadersConfiguration
    // last, so reordering changes which handler reacts first.
    val builder =
        OkHttpClient
            .Builder()
            .addInterceptor(HeadersConfiguration(configProvider))
            .addInterceptor(MaintenanceModeHandler(stateHandler, moshi))
            .addInterceptor(AuthenticationHeaders(preferencesRepository))
            .addInterceptor(DevelopmentHeadersInterceptor())
            .addInterceptor(AuthenticationExceptionInterceptor(moshi))
            .addInterceptor(GeoBlockingInterceptor(moshi))
    return builder
        .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
        .readTimeout(readTimeOutSeconds, TimeUnit.SECONDS)
        .writeTimeout(writeTimeOutSeconds, TimeUnit.SECONDS)
        .build()
}

/**
 * Same default timeouts, 30 s connect and 15 s read and write, but no interceptors.
 */
fun createOkHttpClient(): OkHttpClient =
    OkHttpClient
        .Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

/**
 * Appends the curl logger after every existing interceptor, so it sees requests last.
 */
fun OkHttpClient.withLogs(): OkHttpClient =
    newBuilder()
        .addLoggingIfConfigured()
        .addInterceptor(CurlLoggerInterceptor())
        .build()

fun OkHttpClient.withInterceptors(interceptors: List<Interceptor>): OkHttpClient =
    newBuilder()
        .also { builder -> interceptors.forEach { builder.addInterceptor(it) } }
        .build()

/**
 * Returns the builder unchanged, so withLogs adds only the curl interceptor.
 */
private fun OkHttpClient.Builder.addLoggingIfConfigured(): OkHttpClient.Builder =
    // we don't have logging
    this
