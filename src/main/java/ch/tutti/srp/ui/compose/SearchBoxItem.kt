/*
 * Draws the search box on a full-width, surface-colored strip padded by two grid units, showing
 * the current query from the header state and passing box and clear taps on to the caller.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.SearchBox
import ch.tutti.srp.ui.SearchResultsScreenState

@Composable
internal fun SearchBoxItem(
  state: SearchResultsScreenState,
  onSearchBoxClicked: () -> Unit,
  onClearSearchBoxClicked: () -> Unit,
) {
    val query = state.headerSectionState.query
    // fillMaxWidth stretches the background across the screen, while wrapContentHeight lets the
    // box take only the search field's own height.
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight().background(color =
        ProductTheme.colors.surface), contentAlignment = Alignment.TopStart) {
      // An empty query is passed on as no query.
      SearchBox(Modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
          query.value.takeIf { it.isNotEmpty() }, onSearchBoxClicked, onClearSearchBoxClicked)
    }
}
