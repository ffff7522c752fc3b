/*
 * Loads another user's public profile for the String passed to the request and maps the response
 * body to the domain type. The call runs inside simpleNetworkRequest, together with the connection
 * checker.
 */
package ch.tutti.data.repository.profile

import ch.tutti.common_domain.entities.profile.PublicProfile
import ch.tutti.data.api.account.ProfileApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.dtos.profile.toDomain

class FetchPublicProfileNetworkRequest(
    private val api: ProfileApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<PublicProfile, String> by simpleNetworkRequest(
    lambda = { params ->
        val response = api.getPublicProfile(params)
        val responseBody = response.body()

        if (response.isSuccessful && responseBody != null) {
            Result.success(responseBody.toDomain())
        } else {
            // Both HTTP errors and successful responses with no body end here, so a 200 with an
            // empty body fails with the status message, for example "OK".
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker = connectionChecker
)
