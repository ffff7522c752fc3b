/*
 * Holds the filters screen's UI state, starting as loading with apply enabled and no errors. Two
 * derived flags are computed on each read from the current fields.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.catalog.domain.usecases.filter.FilterItemError
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.core.viewmodel.state.ViewModelState

data class FiltersScreenState(
    val filterUiModel: FilterUiModel? = null,
    val filter: Filter? = null,
    val categoryUiModel: CategoryUiModel? = null,
    val activeSearchToken: SearchToken? = null,
    val applyAvailable: Boolean = true,
    val loading: Boolean = true,
    val errorContent: Boolean = false,
    val updating: Boolean = false,
    val errors: Map<String, List<FilterItemError>> = emptyMap(),
) : ViewModelState {
    /**
     * False while filter is null; otherwise true whenever the filter's search token differs from
     * activeSearchToken, including null versus non-null.
     */
    val filtersChanged: Boolean
        get() = filter?.let { filter ->
            filter.searchToken != activeSearchToken
        } ?: false
    /**
     * False when filterUiModel is null; true if any filter item has a value set or a category is
     * selected.
     */
    val resetAvailable: Boolean
        get() = filterUiModel?.filters?.any { it.hasValueSet } == true ||
            filterUiModel?.categoryItemUiModel is CategoryItemUiModel.SelectedCategoryUiModel
}
