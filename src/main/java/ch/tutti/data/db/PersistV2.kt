/*
 * Room database holding the search_history entity; version 7 must equal the end version of the
 * last migration added in createDb.
 */
package ch.tutti.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import ch.tutti.data.db.entities.SearchHistoryDao
import ch.tutti.data.db.entities.SearchHistoryEntry

@Database(entities = [SearchHistoryEntry::class], version = 7)
abstract class PersistV2 : RoomDatabase() {
    abstract fun searchHistoryDao(): SearchHistoryDao
}
