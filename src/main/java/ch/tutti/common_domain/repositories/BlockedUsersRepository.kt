package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.blocked_users.BlockedUser
import kotlinx.coroutines.flow.Flow

interface BlockedUsersRepository {

    /**
     * Get the users blocked by a user.
     */
    fun blockedUsers(blockerId: String): Flow<List<BlockedUser>>

    /**
     * Block a user.
     */
    suspend fun blockUser(blockerId: String, publicAccountId: String, name : String): Result<Unit>

    /**
     * UnBlock a user.
     */
    suspend fun unblockUser(blockerId: String, publicAccountId: String): Result<Unit>

}
