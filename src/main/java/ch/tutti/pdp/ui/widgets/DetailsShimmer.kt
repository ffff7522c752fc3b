/*
 * Builds a loading placeholder from empty shimmering boxes that scroll as one block. A single lazy
 * item holds a column with a tall block, three short bars of different widths, a rounded card, and
 * three full-width rounded bars. The card holds a banner and a row of circles and bars. Every size
 * is either fixed in dp or taken from ProductTheme grid units, so the skeleton's layout does not
 * depend on any data.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

import com.valentinilk.shimmer.shimmer

@Composable
fun DetailsShimmer(
    modifier: Modifier = Modifier,
) {
    // contentPadding insets the single item by TWO_GRID_UNIT horizontally and ONE_GRID_UNIT
    // vertically inside the scrolling area.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
            vertical = ProductTheme.dimensions.ONE_GRID_UNIT,
        )
    ) {
        // Because there is only one item, the whole skeleton is composed and scrolled as a single
        // unit rather than item by item.
        item {
            // Inside a lazy item the height is unbounded, so fillMaxSize only fills the width. The
            // column's height is the sum of its children plus a TWO_GRID_UNIT gap between each
            // pair.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT)
            ) {
                // This box fills the column width at 367 dp tall.
                Box(modifier = Modifier.fillMaxWidth().height(367.dp).shimmer())
                // With no content, each of these boxes is exactly its FOUR_GRID_UNIT minimum
                // height tall. The widths of 100, 70 and 150 dp give lines of uneven length.
                Box(
                    modifier = Modifier
                        .width(100.dp)
                        .sizeIn(minHeight = ProductTheme.dimensions.FOUR_GRID_UNIT)
                        .shimmer()
                )
                Box(
                    modifier = Modifier
                        .width(70.dp)
                        .sizeIn(minHeight = ProductTheme.dimensions.FOUR_GRID_UNIT)
                        .shimmer()
                )
                Box(
                    modifier = Modifier
                        .width(150.dp)
                        .sizeIn(minHeight = ProductTheme.dimensions.FOUR_GRID_UNIT)
                        .shimmer()
                )
                // clip comes before background, so the grey fill follows the medium shape's
                // corners, and the children are drawn inside the same clip.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(ProductTheme.shapes.medium)
                        .background(AtomColors.Shades.greyscale100),
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(100.dp)
                            .shimmer()
                    )
                    // The four children are separated by ONE_GRID_UNIT gaps, and CenterVertically
                    // lines the circles and the bar up with the taller text column.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Clipping before shimmer keeps the effect inside the circle.
                        Box(
                            modifier = Modifier
                                .size(ProductTheme.dimensions.FOUR_GRID_UNIT)
                                .clip(CircleShape)
                                .shimmer()
                        )
                        // The column gets the width that is left: the row width minus two
                        // FOUR_GRID_UNIT circles, the 70 dp bar and three ONE_GRID_UNIT gaps. Its
                        // two stacked boxes make it at least twice FOUR_GRID_UNIT tall, so it sets
                        // the row's height.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentHeight(align = Alignment.CenterVertically),
                        ) {
                            Box(
                                modifier = Modifier
                                    .width(120.dp)
                                    .sizeIn(minHeight = ProductTheme.dimensions.FOUR_GRID_UNIT)
                                    .shimmer()
                            )
                            Box(
                                modifier = Modifier
                                    .width(100.dp)
                                    .sizeIn(minHeight = ProductTheme.dimensions.FOUR_GRID_UNIT)
                                    .shimmer()
                            )
                        }
                        // requiredWidth keeps this bar at 70 dp even if the row's constraints are
                        // narrower, whereas width would be coerced into them.
                        Box(
                            modifier = Modifier
                                .height(ProductTheme.dimensions.FOUR_GRID_UNIT)
                                .requiredWidth(70.dp)
                                .clip(ProductTheme.shapes.medium)
                                .shimmer()
                        )
                        Box(
                            modifier = Modifier
                                .size(ProductTheme.dimensions.FOUR_GRID_UNIT)
                                .clip(CircleShape)
                                .shimmer()
                        )
                    }
                }
                // This is the first of three identical full-width bars, each SIX_GRID_UNIT tall
                // with medium-shape corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ProductTheme.dimensions.SIX_GRID_UNIT)
                        .clip(ProductTheme.shapes.medium)
                        .shimmer()
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ProductTheme.dimensions.SIX_GRID_UNIT)
                        .clip(ProductTheme.shapes.medium)
                        .shimmer()
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ProductTheme.dimensions.SIX_GRID_UNIT)
                        .clip(ProductTheme.shapes.medium)
                        .shimmer()
                )
            }
        }
    }
}

/**
 * Renders the skeleton inside AppTheme for the IDE preview.
 */
@Preview
@Composable
fun DetailsShimmerPreview() {
    AppTheme {
        DetailsShimmer(modifier = Modifier)
    }
}
