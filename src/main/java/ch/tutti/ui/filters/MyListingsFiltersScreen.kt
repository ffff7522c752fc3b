/*
 * Draws the filter picker for a user's own listings: a small grey rounded bar centred at the top,
 * then five tappable text rows and a bottom gap. The screen keeps no state of its own. It colours
 * one row from the filter in the state passed in, and it turns each tap into an event given to
 * onViewEvent.
 */
package ch.tutti.ui.filters

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.ListingsFilterType
import ch.tutti.my_listings.R

/**
 * Each row's click lambda only forwards a fixed event, so whatever happens after a tap is decided
 * by the receiver of onViewEvent.
 */
@Composable
fun MyListingsFilterScreen(screenState: MyListingsFiltersScreenState, onViewEvent: (MyListingsFiltersEvent) -> Unit) {
    // The clip uses the theme's large shape and is applied before the horizontal padding, so the
    // rounded corners cover the full width, padding included.
    Column(
        modifier = Modifier
            .clip(ProductTheme.shapes.large)
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A decorative bar, six grid units wide and half a unit tall, is centred on its own while
        // the rows below stay start-aligned; a corner radius equal to its height gives it rounded
        // ends.
        Box(
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT)
                .size(width = ProductTheme.dimensions.SIX_GRID_UNIT, height = ProductTheme.dimensions.HALF_GRID_UNIT)
                .background(
                    color = AtomColors.Shades.greyscale85,
                    shape = RoundedCornerShape(size = ProductTheme.dimensions.HALF_GRID_UNIT),
                ),
        )

        // Each row compares screenState.filterType with a different ListingsFilterType, so at most
        // one row is highlighted; for example, with ACTIVE only the second row is coloured.
        FilterOption(
            R.string.filter_all,
            { onViewEvent(MyListingsFiltersEvent.AllClicked) },
            screenState.filterType == ListingsFilterType.ALL,
        )
        FilterOption(
            R.string.filter_active,
            { onViewEvent(MyListingsFiltersEvent.ActiveClicked) },
            screenState.filterType == ListingsFilterType.ACTIVE,
        )
        FilterOption(
            R.string.filter_pending,
            { onViewEvent(MyListingsFiltersEvent.PendingClicked) },
            screenState.filterType == ListingsFilterType.PENDING,
        )
        // This row shows the filter_deactivated text but sends PausedClicked and is matched
        // against PAUSED.
        FilterOption(
            R.string.filter_deactivated,
            { onViewEvent(MyListingsFiltersEvent.PausedClicked) },
            screenState.filterType == ListingsFilterType.PAUSED,
        )
        FilterOption(
            R.string.filter_expired,
            { onViewEvent(MyListingsFiltersEvent.ExpiredClicked) },
            screenState.filterType == ListingsFilterType.EXPIRED,
        )
        // Leaves a gap of two grid units below the last row.
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}

/**
 * One full-width row, six grid units tall, with its whole area as the tap target and the label
 * vertically centred.
 */
@Composable
private fun ColumnScope.FilterOption(@StringRes id: Int, onClick: () -> Unit, selected: Boolean) {
    Column(
        modifier = Modifier
            .height(height = ProductTheme.dimensions.SIX_GRID_UNIT)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = id),
            style = ProductTheme.typography.body1.copy(
                color = if (selected) {
                    // The selected row takes the primary colour; the others keep body1's own
                    // colour, so the copy leaves them unchanged.
                    ProductTheme.colors.primary
                } else {
                    ProductTheme.typography.body1.color
                },
            ),
            textAlign = TextAlign.Center,
        )
    }
}
