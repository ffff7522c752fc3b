package ch.tutti.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigrationV2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Adds the search history table (the entity SearchHistoryEntry).
        database.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`search_term` TEXT NOT NULL, `items_count` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`search_term`))")
    }
}
