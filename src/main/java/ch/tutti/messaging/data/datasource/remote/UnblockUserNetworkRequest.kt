/*
 * Unblocks an account through the messaging API, passing the id directly to unblockUser without a
 * request body, and maps the response to a Result of Unit.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.core.model.Result
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi

internal class UnblockUserNetworkRequest(
    private val messagingApi: MessagingApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, UnblockUserParams> by simpleNetworkRequest(
    { params ->
        val response = messagingApi.unblockUser(params.publicAccountId)

        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // Any response without a successful status becomes a failure holding only the response
            // message.
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker = connectionChecker
)
