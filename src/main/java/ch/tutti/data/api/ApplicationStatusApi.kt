/*
 * Declares suspend Retrofit endpoints that fetch the application status and a favorites version
 * token, which serves as the logged-in check; both return raw Responses.
 */
package ch.tutti.data.api

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.common_domain.entities.status.VersionTokenDto
import retrofit2.Response
import retrofit2.http.GET

interface ApplicationStatusApi {
    @GET("status.json")
    suspend fun getApplicationStatus(): Response<ApplicationStatusDto>

    @GET("my_favorites/version_token.json")
    suspend fun checkLoggedInStatus(): Response<VersionTokenDto>
}
