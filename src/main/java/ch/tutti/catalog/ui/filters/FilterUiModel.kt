/*
 * Holds the screen's category, its filter items, the result count and an optional search token.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.common_domain.entities.search.SearchToken

data class FilterUiModel(
    val categoryItemUiModel: CategoryItemUiModel,
    val filters: List<FilterItemUiModel>,
    val resultsNumber: Int,
    val searchToken: SearchToken?,
)
