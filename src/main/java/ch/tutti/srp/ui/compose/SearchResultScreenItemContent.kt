/*
 * Supplies the content of a lazy list item that shows the total listings count from the screen
 * state, padded at start, top and bottom and aligned to the top start.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.srp.ui.SearchResultsScreenState

/**
 * Implements the composable item-lambda type directly, so an instance can be passed wherever a
 * LazyItemScope content block is expected.
 */
internal class SearchResultScreenItemContent(
    private val state: SearchResultsScreenState,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        Box(
            modifier = Modifier.padding(
                start = ProductTheme.dimensions.TWO_GRID_UNIT,
                top = ProductTheme.dimensions.ONE_GRID_UNIT,
                bottom = ProductTheme.dimensions.ONE_GRID_UNIT,
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            TotalResultsText(
                count = state.feedSectionState.totalListingsCount,
            )
        }
    }
}
