/*
 * Single operation that wipes locally stored search history and returns no result.
 */
package ch.tutti.data.repository.search

interface SearchHistoryRepository {
    fun clearHistory()
}
