/*
 * Toggles the given values on one selectable filter item, rebuilds the Filter and passes it to
 * updateFilter, mirroring progress and outcome in view model state. The item is found by name and
 * replaced at the same index, and the state is flagged as updating for the length of the call. On
 * success, the returned filter is stored and apply is enabled. An InvalidFilterException keeps the
 * local filter along with its errors. Any other failure clears the errors and emits either a
 * no-internet effect or an update-error effect.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.catalog.domain.usecases.filter.InvalidFilterException
import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.core.extensions.exhaustive
import ch.tutti.data.network.NoInternet

internal suspend fun FiltersViewModel.toggleFilterItems(
    currentFilterUiModel: FilterUiModel,
    key: String,
    values: List<String>,
) {
    // The first match wins; an item with this name that is not selectable is passed over.
    val indexOfFoundItem =
        currentFilterUiModel.filters.indexOfFirst {
            val filterItem = it.filterItem
            filterItem.name == key && filterItem is FilterItem.SelectableFilter
        }

    // With no matching selectable item, the state is left unchanged and no effect is emitted.
    if (indexOfFoundItem < 0) {
        return
    }

    val activeFilterItem = currentFilterUiModel.filters[indexOfFoundItem]
    val successFilterItem =
        when (activeFilterItem) {
            is FilterItemUiModel.SwitchFilterUiModel ->
                activeFilterItem.copy(filterItem = activeFilterItem.filterItem.toggle(values))
            is FilterItemUiModel.ModalFilterUiModel.ModalCheckboxUiModel ->
                activeFilterItem.copy(filterItem = activeFilterItem.filterItem.toggle(values))
            is FilterItemUiModel.ModalFilterUiModel.ModalSingleSelectUiModel ->
                activeFilterItem.copy(filterItem = activeFilterItem.filterItem.toggle(values))
            else -> error("Unimplemented selectable ui model type!")
        }.exhaustive

    // The list is copied, so the UI model's list stays untouched; for example, replacing index 2
    // of five items keeps the other four in order.
    val newPartialFilters = buildList {
        addAll(currentFilterUiModel.filters)
        set(indexOfFoundItem, successFilterItem)
    }.map { it.filterItem }

    val newFilter =
        Filter(
            items = newPartialFilters,
            searchToken = currentFilterUiModel.searchToken,
            totalResults = currentFilterUiModel.resultsNumber,
        )

    val categoryId = currentState.categoryUiModel?.id
    onNewState(currentState.copy(updating = true))
    // The updating flag is cleared right after the call, whatever its outcome, and before the
    // result is applied.
    val result = updateFilter(newFilter, categoryId?.value).also { onNewState(currentState.copy(updating = false)) }

    when {
        result.isSuccess -> {
            onNewState(currentState.copy(filter = result.getOrThrow(), applyAvailable = true, errors = emptyMap()))
        }
        result.isFailure -> {
            when (val failure = result.exceptionOrNull()) {
                is InvalidFilterException ->
                    onNewState(currentState.copy(filter = newFilter, applyAvailable = false, errors = failure.filterErrors))
                else -> {
                    // Apply is disabled here, and the previous filter is kept rather than
                    // newFilter.
                    onNewState(currentState.copy(applyAvailable = false, errors = emptyMap()))
                    when (failure) {
                        is NoInternet -> onNewEffect(FiltersScreenEffect.ShowNoInternet)
                        else ->
                            onNewEffect(FiltersScreenEffect.ShowErrorUpdatingFilter(newFilter))
                    }
                }
            }
        }
    }
}
