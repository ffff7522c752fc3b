/*
 * Placeholder list that fills the available space and shows a single shimmer card.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme

@Composable
internal fun SelectPromotionList() {
    // contentPadding is applied inside the scrollable content, so it scrolls with the card: two
    // grid units at the sides, three at the top and ten at the bottom.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = ProductTheme.dimensions.TWO_GRID_UNIT,
            top = ProductTheme.dimensions.THREE_GRID_UNIT,
            end = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
        )
    ) {
        item {
            ShimmerCardItem()
        }
    }
}
