/*
 * Blocks an account over the messaging API by wrapping one call in simpleNetworkRequest. Callers
 * use it through the NetworkRequest interface, passing BlockUserParams and receiving a Result of
 * Unit.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.core.model.Result
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi
import ch.tutti.messaging.data.model.dtos.BlockUserRequestBody

internal class BlockUserNetworkRequest(
    private val messagingApi: MessagingApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, BlockUserParams> by simpleNetworkRequest(
    { params ->
        val requestBody = BlockUserRequestBody(params.publicAccountId)
        val response = messagingApi.blockUser(requestBody)

        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // A response without a successful status becomes a failure that carries only the
            // response's status message; the body is not read.
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker = connectionChecker
)
