/*
 * Lays out the search results header controls as a horizontally scrolling row: a filter button
 * showing the applied-filter count, a sort button showing the current sort type, and a
 * clear-filters button that animates in and out. All three items read from
 * state.headerSectionState and forward taps to the caller's callbacks, so the row keeps no state
 * of its own.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.srp.ui.SearchResultsScreenState

@Composable
internal fun FilterAndSortButtonsItem(
  state: SearchResultsScreenState,
  onFilterButtonClicked: () -> Unit,
  onSortButtonClicked: () -> Unit,
  onClearFilterButtonClicked: () -> Unit,
) {
    val horizontalArrangement =
        Arrangement.spacedBy(ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT)
    LazyRow(contentPadding = PaddingValues(horizontal =
        ProductTheme.dimensions.TWO_GRID_UNIT), horizontalArrangement =
        horizontalArrangement) {
      // Stable string keys let LazyRow keep each item's identity across recompositions, so the
      // three keys must stay distinct.
      item("filter-button") {
        FilterButton(state.headerSectionState.appliedFiltersCount, onFilterButtonClicked)
      }
      item("sort-button") {
        SortButton(state.headerSectionState.listingsSortType, onSortButtonClicked)
      }
      item("clear-filters-button") {
        // Only shown while at least one filter is applied.
        AnimatedVisibility(visible = state.headerSectionState.appliedFiltersCount > 0,
            enter = expandHorizontally(), exit = shrinkHorizontally()) {
          ClearFiltersButton(onClearFilterButtonClicked)
        }
      }
    }
}
