package ch.tutti.saved_searches.data.datasource.remote.network_request

import ch.tutti.common_domain.entities.saved_searches.SavedSearchID

/**
 * Identifies which saved search to delete.
 */
data class DeleteSavedSearchParams(
    val savedSearchID: SavedSearchID
)
