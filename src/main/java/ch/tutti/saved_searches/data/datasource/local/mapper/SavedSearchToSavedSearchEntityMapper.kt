/*
 * Flattens a domain SavedSearch into a SavedSearchEntity for local storage by reading the value of
 * each typed wrapper, the opposite direction of SavedSearchEntityToSavedSearchMapper.
 */
package ch.tutti.saved_searches.data.datasource.local.mapper

import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.saved_searches.data.datasource.local.model.SavedSearchEntity

internal class SavedSearchToSavedSearchEntityMapper {
    /**
     * The safe calls turn null optional wrappers into null fields, and the unread label is passed
     * through unchanged.
     */
    operator fun invoke(savedSearch: SavedSearch): SavedSearchEntity {
        return SavedSearchEntity(
            id = savedSearch.id.value,
            searchToken = savedSearch.searchToken.value,
            query = savedSearch.query?.value,
            selectedLocalityNames = savedSearch.selectedLocalityNames?.map { it.value },
            selectedCategoryName = savedSearch.selectedCategoryName?.value,
            selectedCategoryId = savedSearch.selectedCategoryId?.value,
            numberOfUnreadResultsLabel = savedSearch.numberOfUnreadResultsLabel,
        )
    }
}
