package ch.tutti.saved_searches.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common_domain.entities.saved_searches.SavedSearch
import ch.tutti.saved_searches.R
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

/** The saved searches, one row each: query, category and places, unread label and a delete button. */
@Composable
internal fun SavedSearchesList(
    items: List<SavedSearch>,
    onSavedSearchClick: (SavedSearch) -> Unit,
    onDeleteSavedSearchClick: (SavedSearch) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(items = items, key = { it.id.value }) { savedSearch ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSavedSearchClick(savedSearch) }
                    .padding(start = ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("saved_search_item"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f).padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT)) {
                    Text(text = savedSearch.query?.value ?: savedSearch.selectedCategoryName?.value.orEmpty(), style = ProductTheme.typography.h4)
                    listOfNotNull(
                        savedSearch.selectedCategoryName?.value.takeIf { savedSearch.query != null },
                        savedSearch.selectedLocalityNames?.takeIf { it.isNotEmpty() }?.joinToString { it.value },
                    ).takeIf { it.isNotEmpty() }?.let { Text(text = it.joinToString(" · ")) }
                    savedSearch.numberOfUnreadResultsLabel?.let { Text(text = it, color = ProductTheme.colors.primary) }
                }
                IconButton(onClick = { onDeleteSavedSearchClick(savedSearch) }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_delete_black_24dp),
                        contentDescription = "Delete",
                        modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
                        tint = AtomColors.Shades.greyscale30,
                    )
                }
            }
        }
    }
}

@Composable
internal fun ErrorSection(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

@Composable
internal fun Shimmer(content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), content = content)
}

@Composable
internal fun JumpingDotsSwipeRefreshIndicator(refreshState: SwipeRefreshState, refreshTriggerDistance: Dp) {
    SwipeRefreshIndicator(state = refreshState, refreshTriggerDistance = refreshTriggerDistance)
}
