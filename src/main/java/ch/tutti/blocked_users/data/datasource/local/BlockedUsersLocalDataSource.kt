/*
 * Local store of each blocker's blocked users: a list stream per blocker, plus add and remove
 * reporting failure as Result.
 */
package ch.tutti.blocked_users.data.datasource.local

import ch.tutti.common_domain.entities.blocked_users.BlockedUser
import kotlinx.coroutines.flow.Flow

interface BlockedUsersLocalDataSource {

    fun blockedUsers(blockerId: String): Flow<List<BlockedUser>>

    suspend fun add(blockedUser: BlockedUser): Result<Unit>

    suspend fun remove(blockerId: String, publicAccountId: String): Result<Unit>
}
