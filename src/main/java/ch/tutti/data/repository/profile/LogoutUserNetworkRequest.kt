/*
 * Sends a logout call with an optional device token. Only the HTTP status decides the outcome, and
 * any response body is ignored.
 */
package ch.tutti.data.repository.profile

import ch.tutti.data.api.account.ProfileApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

class LogoutUserNetworkRequest(
    private val api: ProfileApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, String?> by simpleNetworkRequest(
    lambda = { deviceToken ->
        val response = api.logout(deviceToken)

        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // A failure carries only the status message, not the error body.
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker = connectionChecker
)
