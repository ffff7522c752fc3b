/*
 * Loads the signed-in user's profile with no parameter and runs inside simpleNetworkRequest with
 * the connection checker.
 */
package ch.tutti.data.repository.profile

import ch.tutti.common_domain.entities.profile.Profile
import ch.tutti.data.api.account.ProfileApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

class FetchUserProfileNetworkRequest(
    private val api: ProfileApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Profile, Unit> by simpleNetworkRequest(
    lambda = { _ ->
        val response = api.getProfile()
        val responseBody = response.body()

        if (response.isSuccessful && responseBody != null) {
            // The body already has the Profile type and is returned without mapping.
            Result.success(responseBody)
        } else {
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker = connectionChecker
)
