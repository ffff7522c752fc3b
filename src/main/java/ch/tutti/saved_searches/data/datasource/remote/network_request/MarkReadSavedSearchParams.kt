package ch.tutti.saved_searches.data.datasource.remote.network_request

import ch.tutti.common_domain.entities.saved_searches.SavedSearchID

/**
 * Wraps the ID so the request has a single named input type.
 */
internal data class MarkReadSavedSearchParams(
    val savedSearchID: SavedSearchID
)
