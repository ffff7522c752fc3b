/*
 * Moves the schema from version 2 to 3 by recreating the favorites table; dropping first discards
 * any existing favorites rows and avoids a clash with an existing table.
 */
package ch.tutti.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigrationV3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS `favorites`")
        database.execSQL("CREATE TABLE `favorites` (`ad_id` TEXT NOT NULL, `current_ad_price` TEXT NOT NULL, `previous_ad_price` TEXT NOT NULL, `ad_title` TEXT NOT NULL, PRIMARY KEY(`ad_id`))")
    }
}
