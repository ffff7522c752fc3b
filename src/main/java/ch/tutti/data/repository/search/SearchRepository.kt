/*
 * Requires implementations to expose one readable and writable Search property.
 */
package ch.tutti.data.repository.search

import ch.tutti.data.model.search.Search

interface SearchRepository {
    var latestSearch: Search
}
