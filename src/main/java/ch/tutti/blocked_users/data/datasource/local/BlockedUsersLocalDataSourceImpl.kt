/*
 * Implements the local store over the Room DAO, copying fields between the domain BlockedUser and
 * the row type. Reads pass through as a mapped Flow. Writes turn any thrown Exception into a
 * failed Result.
 */
package ch.tutti.blocked_users.data.datasource.local

import ch.tutti.common_domain.entities.blocked_users.BlockedUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class BlockedUsersLocalDataSourceImpl(
        private val blockedUsersDao: BlockedUsersDao
) : BlockedUsersLocalDataSource {

    override fun blockedUsers(blockerId: String): Flow<List<BlockedUser>> {
        // Each emitted list is converted whole; an empty list stays empty.
        return blockedUsersDao.getBlockedUsersFlow(blockerId).map { blockedUserDtoList ->
            blockedUserDtoList.map { blockedUserDto ->
                BlockedUser(
                        publicAccountId = blockedUserDto.publicAccountId,
                        name = blockedUserDto.name,
                        blockerId = blockedUserDto.blockerId
                )
            }
        }
    }

    override suspend fun add(blockedUser: BlockedUser): Result<Unit> {
        return try {
            // Since rows are keyed by public id, re-adding a stored account overwrites its name
            // and blocker.
            blockedUsersDao.add(
                    BlockedUserDto(
                            publicAccountId = blockedUser.publicAccountId,
                            name = blockedUser.name,
                            blockerId = blockedUser.blockerId
                    )
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun remove(blockerId: String, publicAccountId: String): Result<Unit> {
        return try {
            // Deleting a row that does not exist throws nothing and still returns success.
            blockedUsersDao.remove(blockerId, publicAccountId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
