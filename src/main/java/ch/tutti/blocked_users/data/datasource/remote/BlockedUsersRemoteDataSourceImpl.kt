/*
 * Wraps each account id in its params type and runs the matching injected network request inside
 * withContext, returning that request's Result unchanged.
 */
package ch.tutti.blocked_users.data.datasource.remote

import ch.tutti.data.network.NetworkRequest

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BlockedUsersRemoteDataSourceImpl(
    private val blockUserNetworkRequest: NetworkRequest<Unit, BlockUserParams>,
    private val unblockUserNetworkRequest: NetworkRequest<Unit, UnblockUserParams>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BlockedUsersRemoteDataSource {

    /**
     * withContext suspends the caller while the request runs on ioDispatcher, which defaults to
     * Dispatchers.IO but can be swapped through the constructor.
     */
    override suspend fun block(publicAccountId: String): Result<Unit> = withContext(ioDispatcher) {
        blockUserNetworkRequest.execute(BlockUserParams(publicAccountId))
    }

    override suspend fun unblock(publicAccountId: String): Result<Unit> = withContext(ioDispatcher) {
        unblockUserNetworkRequest.execute(UnblockUserParams(publicAccountId))
    }
}
