/*
 * Room access to blocked users: a Flow that re-emits one blocker's list on table changes, an
 * insert that replaces rows with the same public id, and a delete matching both blocker and id.
 */
package ch.tutti.blocked_users.data.datasource.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
internal abstract class BlockedUsersDao {

    @Query("SELECT * FROM blocked_users WHERE blocker_id = :blockerId")
    abstract fun getBlockedUsersFlow(blockerId: String): Flow<List<BlockedUserDto>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun add(blockedUser: BlockedUserDto)

    @Query("DELETE FROM blocked_users WHERE blocker_id = :blockerId AND public_account_id = :id")
    abstract suspend fun remove(blockerId: String, id: String)
}
