package ch.tutti.data.api.network.interceptor

import ch.tutti.common_domain.repositories.PreferencesRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session's API token as "X-Tutti-Auth" when the user is logged in (token not empty).
 */
class AuthenticationHeaders(
    private val preferencesRepository: PreferencesRepository,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = preferencesRepository.getApiToken()
        val request = chain.request()
        if (token.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("X-Tutti-Auth", token).build())
    }
}
