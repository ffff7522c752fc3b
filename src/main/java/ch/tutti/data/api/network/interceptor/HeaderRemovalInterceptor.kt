/*
 * Changes each outgoing request for a given list of header names: names in the known list get an
 * added empty-valued entry, all others are stripped, and then the request continues down the
 * chain.
 */
package ch.tutti.data.api.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HeaderRemovalInterceptor(private val headerFields: List<String>): Interceptor {

    private val autoProvidedHeaderFields: List<String> = listOf(
        "Connection",
        "Content-Length",
        "Content-Type",
        "Host",
        "Transfer-Encoding",
        "Accept-Encoding",
        "User-Agent",
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()

        headerFields.forEach { header ->
            if (isAutoProvided(header)) {
                newRequest.addHeader(header, "")
            } else {
                newRequest.removeHeader(header)
            }
        }

        return chain.proceed(newRequest.build())
    }

    /**
     * Matching is exact and case-sensitive, so "content-type" gets removed rather than an empty
     * value.
     */
    private fun isAutoProvided(fieldName: String) = autoProvidedHeaderFields.contains(fieldName)
}
