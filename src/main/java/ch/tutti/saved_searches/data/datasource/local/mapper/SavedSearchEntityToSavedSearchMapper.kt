/*
 * Turns a stored SavedSearchEntity into the domain SavedSearch by wrapping each raw value in its
 * typed wrapper. The id and search token are always wrapped, and the optional fields stay null
 * when the entity holds null.
 */
package ch.tutti.saved_searches.data.datasource.local.mapper

import ch.tutti.common_domain.entities.saved_searches.CategoryId
import ch.tutti.common_domain.entities.saved_searches.CategoryName
import ch.tutti.common_domain.entities.saved_searches.LocalityName
import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.common_domain.entities.saved_searches.SavedSearchID
import ch.tutti.common_domain.entities.search.Query
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.saved_searches.data.datasource.local.model.SavedSearchEntity

internal class SavedSearchEntityToSavedSearchMapper {
    /**
     * numberOfUnreadResultsLabel is copied as it is, with no wrapper. A null selectedLocalityNames
     * stays null and does not become an empty list. A list of two names maps element by element
     * into two LocalityName values.
     */
    operator fun invoke(savedSearchEntity: SavedSearchEntity): SavedSearch {
        return SavedSearch(
            id = SavedSearchID(savedSearchEntity.id),
            searchToken = SearchToken(savedSearchEntity.searchToken),
            query = savedSearchEntity.query?.let(::Query),
            numberOfUnreadResultsLabel = savedSearchEntity.numberOfUnreadResultsLabel,
            selectedLocalityNames = savedSearchEntity
                .selectedLocalityNames
                ?.map { LocalityName(it) },
            selectedCategoryName = savedSearchEntity.selectedCategoryName?.let(::CategoryName),
            selectedCategoryId = savedSearchEntity.selectedCategoryId?.let(::CategoryId),
        )
    }
}
