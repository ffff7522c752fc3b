/*
 * Builds the unblock-user request from simpleNetworkRequest and the connection checker, with a
 * lambda that passes the account id straight to the API call, not in a body.
 */
package ch.tutti.blocked_users.data.datasource.remote

import ch.tutti.blocked_users.data.datasource.remote.services.BlockedUsersApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class UnblockUserNetworkRequest(
    private val api: BlockedUsersApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, UnblockUserParams> by simpleNetworkRequest(
    { params: UnblockUserParams ->
        val response = api.unblockUser(params.publicAccountId)
        /**
         * As with blocking, success yields Unit; otherwise the failure wraps the response message.
         */
        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker
)
