/*
 * Moves version 3 to 4 by dropping and recreating favorites with a non-null thumbnail_url column,
 * so rows stored before the step are lost rather than copied.
 */
package ch.tutti.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class RoomMigrationV4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS `favorites`")
        database.execSQL("CREATE TABLE `favorites` (`ad_id` TEXT NOT NULL, `current_ad_price` TEXT NOT NULL, `previous_ad_price` TEXT NOT NULL, `ad_title` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, PRIMARY KEY(`ad_id`))")
    }
}
