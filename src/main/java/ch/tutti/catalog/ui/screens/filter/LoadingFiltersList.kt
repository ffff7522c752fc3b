/*
 * Shows a shimmering placeholder for the filter list while the filters load, with all sizes taken
 * from theme grid units. LoadingFiltersList stacks five copies of FilterPlaceholderItem in a lazy
 * column with padding. Each copy draws a short bar above a taller bar, followed by a gap.
 */
package ch.tutti.catalog.ui.screens.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ShimmerCard

/**
 * Filter list loading screen.
 */
@Composable
public fun LoadingFiltersList() {
    // The four padding values are start, top, end and bottom, so the sides get two units, the top
    // three and the bottom six.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            ProductTheme.dimensions.TWO_GRID_UNIT,
            ProductTheme.dimensions.THREE_GRID_UNIT,
            ProductTheme.dimensions.TWO_GRID_UNIT,
            ProductTheme.dimensions.SIX_GRID_UNIT
        )
    ) {
        // Five placeholder rows while the filters are loading
        repeat(5) {
            // Each placeholder is its own lazy item, so the test tag below can match up to five
            // nodes.
            item { FilterPlaceholderItem() }
        }
    }
}

@Composable
private fun FilterPlaceholderItem() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("loading_filters_list_item"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 6 and 4 weights split the row between this bar and the spacer, so the bar fills
            // about six tenths of it.
            ShimmerCard(
                modifier = Modifier
                    .width(ProductTheme.dimensions.FIVE_GRID_UNIT)
                    .weight(6f),
                height = ProductTheme.dimensions.THREE_GRID_UNIT,
                shape = ProductTheme.shapes.small
            )
            Spacer(modifier = Modifier.weight(4f))
        }

        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))

        // The taller bar, six units high, sits beneath the short one.
        ShimmerCard(
            height = ProductTheme.dimensions.SIX_GRID_UNIT,
            shape = ProductTheme.shapes.small
        )

        // The LazyColumn sets no spacing between items, so this trailing gap of four units
        // separates one placeholder from the next.
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT))
    }
}
