/*
 * Fetches the application status from the API and wraps it in a Result. The class gets its execute
 * behaviour by delegating to a simpleNetworkRequest built from this block and the connection
 * checker.
 */
package ch.tutti.data.repository.status

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.data.api.ApplicationStatusApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

class FetchApplicationStatusNetworkRequest(
    private val api: ApplicationStatusApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<ApplicationStatusDto, Unit> by simpleNetworkRequest(
    {
        val response = api.getApplicationStatus()
        val body = response.body()
        /**
         * A successful response with a null body still counts as a failure.
         */
        if (response.isSuccessful && body != null) {
            Result.success(body)
        } else {
            // The failure is a plain Exception whose message comes from the error body.
            Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker,
)
