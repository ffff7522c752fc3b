/*
 * Persists only the raw query string of the latest search in Preferences; reading rebuilds a
 * RawQuerySearch from it, so nothing else on a stored Search is kept.
 */
package ch.tutti.data.repository.search

import ch.tutti.data.model.search.RawQuerySearch
import ch.tutti.data.model.search.Search
import ch.tutti.data.preferences.Preferences

class SearchDataSource(private val prefs: Preferences) : SearchRepository {

    override var latestSearch: Search
        get() = RawQuerySearch(rawQuery = prefs.currentRawSearch)
        set(search) {
            prefs.currentRawSearch = search.rawQuery
        }
}
