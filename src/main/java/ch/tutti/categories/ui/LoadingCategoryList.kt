/*
 * Shows a loading skeleton for the category list: a full-size lazy column with a fixed number of
 * shimmering placeholder rows. Each row comes from CategoryPlaceholderItem, which puts a wide bar
 * and a small square at opposite ends. Neither composable takes data or keeps state.
 */
package ch.tutti.categories.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme

import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.material.placeholder
import com.google.accompanist.placeholder.material.shimmer

@Composable
fun LoadingCategoryList() {
    // Content padding sits inside the scrollable area, so it scrolls with the rows. The bottom gap
    // is three times the top one.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = ProductTheme.dimensions.TWO_GRID_UNIT,
            bottom = ProductTheme.dimensions.SIX_GRID_UNIT,
        ),
    ) {
        // Each pass adds its own item entry, so five rows are shown whatever the screen height.
        repeat(LOADING_ITEM_COUNT) {
            item {
                CategoryPlaceholderItem()
            }
        }
    }
}

@Composable
internal fun CategoryPlaceholderItem() {
    // SpaceBetween puts any width the two boxes leave unused between them, which pushes the bar to
    // the start and the square to the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
            .width(ProductTheme.dimensions.THREE_GRID_UNIT)
            .height(ProductTheme.dimensions.THREE_GRID_UNIT),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // With weight 8 and fill false, the bar may use up to 8/10 of the row's inner width, and
        // fillMaxWidth makes it take all of that. For 300dp it is 240dp wide.
        Box(
            modifier = Modifier
                .height(ProductTheme.dimensions.THREE_GRID_UNIT)
                .weight(
                    weight = 8f,
                    fill = false,
                )
                .fillMaxWidth()
                .background(
                    color = ProductTheme.colors.background.copy(alpha = 0.2f),
                    shape = ProductTheme.shapes.small,
                )
                .placeholder(
                    visible = true,
                    highlight = PlaceholderHighlight.shimmer(),
                ),
        )

        // The square may use up to 2/10 of the width (60dp of 300dp), but its fixed width keeps it
        // at three grid units when that is smaller.
        Box(
            modifier = Modifier
                .width(ProductTheme.dimensions.THREE_GRID_UNIT)
                .height(ProductTheme.dimensions.THREE_GRID_UNIT)
                .weight(
                    weight = 2f,
                    fill = false,
                )
                .background(
                    color = ProductTheme.colors.background,
                    shape = ProductTheme.shapes.small,
                )
                .placeholder(
                    visible = true,
                    highlight = PlaceholderHighlight.shimmer(),
                ),
        )
    }
}

/**
 * Number of placeholder rows that LoadingCategoryList shows.
 */
private const val LOADING_ITEM_COUNT = 5
