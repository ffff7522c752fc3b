/*
 * Builds the block-user request by delegating to simpleNetworkRequest, passing it the connection
 * checker and a lambda that wraps the account id in a request body and turns the API response into
 * a Result.
 */
package ch.tutti.blocked_users.data.datasource.remote

import ch.tutti.blocked_users.data.datasource.remote.services.BlockedUsersApi
import ch.tutti.blocked_users.data.model.dtos.BlockUserRequestBody
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class BlockUserNetworkRequest(
    private val api: BlockedUsersApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, BlockUserParams> by simpleNetworkRequest(
    { params: BlockUserParams ->
        val response = api.blockUser(
            BlockUserRequestBody(params.publicAccountId)
        )
        /**
         * An unsuccessful response becomes a failure whose exception carries the response message;
         * the response body is never read.
         */
        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker
)
