/*
 * Moves version 6 to 7 by dropping the favorites table, which has no entity in PersistV2.
 */
package ch.tutti.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigrationV7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS favorites")
    }
}
