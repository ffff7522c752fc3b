/*
 * Empty migration from version 0 to 1, so Room accepts that step without schema changes.
 */
package ch.tutti.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class InitialRoomMigration : Migration(0, 1) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No-op
    }
}
