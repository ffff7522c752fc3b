/*
 * Retrofit calls for the account: own profile, another user's public profile by id, logout, and
 * linking a device token sent as a serialised JSON body. Every call returns the raw Response, so
 * callers must check the status code themselves.
 */
package ch.tutti.data.api.account

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.dtos.TokenSpecDTO
import ch.tutti.dtos.profile.PublicProfileDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ProfileApi {

    @GET(value = "account/profile.json")
    suspend fun getProfile(): Response<Profile>

    @GET(value = "account/public_profile.json")
    suspend fun getPublicProfile(
        @Query(value = "id") id: String,
    ): Response<PublicProfileDto>

    /**
     * Form-encoded; when token is null Retrofit omits the device_token field, so logout is sent
     * without one.
     */
    @FormUrlEncoded
    @POST(value = "account/logout.json")
    suspend fun logout(
        @Field(value = "device_token")
        token: String? = null,
    ): Response<Unit>

    @POST(value = "account/associateDeviceToken")
    suspend fun registerDeviceToken(
        @Body tokenSpec: TokenSpecDTO,
    ): Response<Unit>
}
