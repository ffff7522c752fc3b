package ch.tutti.data.api.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Headers of the development environments; the live flavour adds none and passes requests on.
 */
class DevelopmentHeadersInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
