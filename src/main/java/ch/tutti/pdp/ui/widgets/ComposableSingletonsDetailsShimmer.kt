/*
 * Supplies loading placeholders for the details screen. lambda_1 emits ShimmerCard blocks with
 * theme grid-unit spacers inside a lazy list item scope. lambda_2 renders DetailsShimmer with no
 * arguments.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ShimmerCard

object ComposableSingletonsDetailsShimmer {
    /**
     * Card heights run 60, 30 and 400 dp, then three 100 dp cards. Only the second card is
     * narrowed to 200 dp. Only the first gap is one grid unit; every later gap is two, including a
     * trailing spacer after the last card.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        ShimmerCard(
            height = 60.dp
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        ShimmerCard(
            modifier = Modifier.width(200.dp),
            height = 30.dp
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        ShimmerCard(
            height = 400.dp
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        ShimmerCard(
            height = 100.dp
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        ShimmerCard(
            height = 100.dp
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        ShimmerCard(
            height = 100.dp
        )
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
    internal val lambda_2: @Composable () -> Unit = {
        DetailsShimmer()
    }
}
