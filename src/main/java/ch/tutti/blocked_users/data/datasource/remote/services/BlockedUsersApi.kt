/*
 * Declares the Retrofit endpoints that block a user by posting a JSON body and unblock one by
 * sending a DELETE request.
 */
package ch.tutti.blocked_users.data.datasource.remote.services

import ch.tutti.blocked_users.data.model.dtos.BlockUserRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface BlockedUsersApi {
    @POST("messaging/blocks")
    suspend fun blockUser(@Body blockUserRequestBody: BlockUserRequestBody): Response<Unit>

    /**
     * The account id goes into the URL path, so this request carries no body.
     */
    @DELETE("messaging/blocks/{publicAccountId}")
    suspend fun unblockUser(@Path("publicAccountId") publicAccountId: String): Response<Unit>
}
