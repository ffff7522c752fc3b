/*
 * View-model state bundling the query text, a clear-icon visibility flag and recommended search
 * items.
 */
package ch.tutti.catalog.listings.query.state

import ch.tutti.core.viewmodel.state.ViewModelState
import ch.tutti.data.repository.gravity.RecommendedSearchItem

data class SearchQueryState(
    val showQueryClearIcon: Boolean,
    val query: String,
    val items: List<RecommendedSearchItem>
) : ViewModelState
