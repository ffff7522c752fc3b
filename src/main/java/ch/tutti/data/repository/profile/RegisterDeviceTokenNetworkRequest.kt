/*
 * Sends a device token and its supported topics to the profile API and turns the HTTP response
 * into a Result. Execute passes each call to a delegate that simpleNetworkRequest builds once,
 * together with the connection checker.
 */
package ch.tutti.data.repository.profile

import ch.tutti.data.api.account.ProfileApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.dtos.TokenSpecDTO

class RegisterDeviceTokenNetworkRequest(
    private val api: ProfileApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, RegisterTokenParams> {
    private val delegate: NetworkRequest<Unit, RegisterTokenParams> =
        simpleNetworkRequest(
            lambda = {
                val spec = TokenSpecDTO(
                    token = it.token,
                    supportedTopics = it.supportedTopics
                )
                val response = api.registerDeviceToken(spec)
                if (response.isSuccessful) {
                    Result.success(Unit)
                } else {
                    // A response outside the success range becomes a failure that carries its
                    // status message, and nothing is thrown here.
                    Result.failure(Exception(response.message()))
                }
            },
            connectionChecker = connectionChecker
        )

    override suspend fun execute(params: RegisterTokenParams): Result<Unit> {
        return delegate.execute(params)
    }
}
