/*
 * Room row for a blocked account, keyed only by its public id, so each account is stored once
 * across all blockers.
 */
package ch.tutti.blocked_users.data.datasource.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocked_users")
internal data class BlockedUserDto(

        @PrimaryKey
        @ColumnInfo(name = "public_account_id")
        val publicAccountId: String,

        @ColumnInfo(name = "name")
        val name: String,

        @ColumnInfo(name = "blocker_id")
        val blockerId: String
)
