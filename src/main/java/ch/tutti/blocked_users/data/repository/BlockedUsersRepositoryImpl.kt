/*
 * Keeps a local list of blocked users in step with the server. Reads come only from the local
 * store. Block and unblock call the remote source first and change the local store only when that
 * call succeeded.
 */
package ch.tutti.blocked_users.data.repository

import ch.tutti.blocked_users.data.datasource.local.BlockedUsersLocalDataSource
import ch.tutti.blocked_users.data.datasource.remote.BlockedUsersRemoteDataSource
import ch.tutti.common_domain.entities.blocked_users.BlockedUser
import ch.tutti.common_domain.repositories.BlockedUsersRepository
import kotlinx.coroutines.flow.Flow

internal class BlockedUsersRepositoryImpl(
    private val localDataSource: BlockedUsersLocalDataSource,
    private val remoteDataSource: BlockedUsersRemoteDataSource,
) : BlockedUsersRepository {
    override fun blockedUsers(blockerId: String): Flow<List<BlockedUser>> = localDataSource.blockedUsers(blockerId)

    // The local store's own result is not inspected; only thrown exceptions turn into a failure.
    override suspend fun blockUser(blockerId: String, publicAccountId: String, name: String): Result<Unit> =
        remoteDataSource.block(publicAccountId).mapCatching {
            // This runs only on a remote success. A failed remote Result passes through unchanged,
            // so nothing is stored.
            localDataSource.add(BlockedUser(publicAccountId, name, blockerId))
        }

    override suspend fun unblockUser(blockerId: String, publicAccountId: String): Result<Unit> =
        remoteDataSource.unblock(publicAccountId).mapCatching {
            // The local row is removed only after the server has confirmed the unblock.
            localDataSource.remove(blockerId, publicAccountId)
        }
}
