/*
 * Room queries on search_history: upsert by term, fetch the ten newest matches, and delete all
 * rows, one term or the oldest.
 */
package ch.tutti.data.db.entities

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg entry: SearchHistoryEntry)

    /**
     * The argument is the LIKE pattern as given, so callers add any % wildcards.
     */
    @Query("SELECT * FROM search_history WHERE search_term LIKE :query ORDER BY timestamp DESC LIMIT 10")
    fun getLastBatchMatchingQuery(query: String): List<SearchHistoryEntry>

    @Query("DELETE FROM search_history")
    fun deleteHistory(): Int

    @Query("DELETE FROM search_history WHERE search_term = :searchTerm")
    fun deleteEntry(searchTerm: String): Int

    /**
     * search_term is the primary key, so at most one row goes; an empty table returns 0.
     */
    @Query("DELETE FROM search_history WHERE search_term = (SELECT search_term FROM search_history ORDER BY timestamp ASC LIMIT 1)")
    fun deleteOldestEntry(): Int
}
