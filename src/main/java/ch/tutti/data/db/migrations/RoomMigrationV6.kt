package ch.tutti.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 5 to 6 changes no table that the current schema keeps.
 */
class RoomMigrationV6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // No-op
    }
}
