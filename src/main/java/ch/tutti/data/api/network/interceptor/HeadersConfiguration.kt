/*
 * Copies each request and sets four client headers from the current device info, replacing any
 * existing values with the same names. The copy keeps the original method and body.
 */
package ch.tutti.data.api.network.interceptor

import ch.tutti.data.api.ApiConfigProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Responsible to set the correct client headers.
 */
class HeadersConfiguration(
    private val apiConfig: ApiConfigProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Device info is read on each call rather than stored in the interceptor.
        val deviceInfo = apiConfig.config.deviceInfo
        val newRequest = chain.request().newBuilder()
            .header("Accept-Language", deviceInfo.language)
            .header("X-Tutti-Hash", deviceInfo.hash)
            .header("X-Tutti-Source", deviceInfo.source)
            .header("X-Tutti-Client-Identifier", deviceInfo.identifier)
            .method(originalRequest.method, originalRequest.body)

        return chain.proceed(newRequest.build())
    }
}
