/*
 * Row of search_history keyed by the search term itself, so each term is stored once and a repeat
 * insert replaces it.
 */
package ch.tutti.data.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "search_history",
)
data class SearchHistoryEntry(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "search_term")
    val searchTerm: String,
    @ColumnInfo(name = "items_count")
    val itemsCount: Int,
    @ColumnInfo(name = "timestamp")
    val timestamp: Long,
)
