package ch.tutti.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 4 to 5 changes no table that the current schema keeps.
 */
class RoomMigrationV5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No-op
    }
}
