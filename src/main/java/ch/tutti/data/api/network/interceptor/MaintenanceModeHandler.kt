/*
 * Reports server availability to a RepositoryStateHandler after every response. A 503 sets
 * Maintenance, with a url if one is parsed from the body, and any other status sets Available. The
 * response itself is returned unchanged.
 */
package ch.tutti.data.api.network.interceptor

import ch.tutti.api.models.errors.MaintenanceErrorDto
import ch.tutti.common_domain.entities.RepositoryState
import ch.tutti.data.repository.status.RepositoryStateHandler
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.Response
import java.net.HttpURLConnection.HTTP_UNAVAILABLE
import java.nio.charset.Charset

class MaintenanceModeHandler(
    private val stateHandler: RepositoryStateHandler,
    private val moshi: Moshi
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == HTTP_UNAVAILABLE) {
            var state = RepositoryState.Maintenance()
            // A missing body leaves the state without a url. A body that fails to parse, or parses
            // to null and fails the cast, is caught and printed, so the plain Maintenance state is
            // still reported.
            try {
                response.body?.source()
                    ?.readString(charset = Charset.defaultCharset())
                    ?.let { data ->
                        (moshi.adapter(MaintenanceErrorDto::class.java)
                            .fromJson(data) as MaintenanceErrorDto)
                            .also { maintenance -> state = state.copy(url = maintenance.url) }
                    }
            } catch (e: Exception) {
                println(e)
            }
            stateHandler.update(state = state)
        } else {
            stateHandler.update(state = RepositoryState.Available)
        }
        return response
    }
}
