/*
 * Checks whether the user is logged in through the API and wraps the answer in a Result, with the
 * version token as the success value. The class delegates NetworkRequest to a simpleNetworkRequest
 * built from this block and the connection checker.
 */
package ch.tutti.data.repository.status

import ch.tutti.common_domain.entities.status.VersionTokenDto
import ch.tutti.common_domain.error.UnauthenticatedException
import ch.tutti.data.api.ApplicationStatusApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

class FetchLoginStatusNetworkRequest(
    private val api: ApplicationStatusApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<VersionTokenDto, Unit> by simpleNetworkRequest(
    {
        // Any failure, including request errors, is reported as unauthenticated.
        try {
            val response = api.checkLoggedInStatus()
            val body = response.body()
            // An HTTP error status and a missing body both become UnauthenticatedException, so
            // callers can't tell a server error from a lapsed login.
            if (response.isSuccessful && body != null) {
                Result.success(body)
            } else {
                Result.failure(UnauthenticatedException())
            }
        } catch (e: Exception) {
            Result.failure(UnauthenticatedException())
        }
    },
    connectionChecker,
)
