/*
 * Declares the Room database with one table of blocked-user records, reached through a single DAO.
 */
package ch.tutti.blocked_users.data.datasource.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [BlockedUserDto::class],
    version = TuttiDatabase.DB_VERSION
)
internal abstract class TuttiDatabase : RoomDatabase() {

    abstract fun blockedUsersDao(): BlockedUsersDao

    companion object Constants {
        /**
         * Room compares this number with the stored schema version when the database is opened.
         */
        const val DB_VERSION = 1
        const val DB_NAME = "tutti_database"
    }
}
