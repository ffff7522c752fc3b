/*
 * Draws a sort sheet of four tappable rows (newest, oldest, most expensive, cheapest) under a
 * small grey bar, and reports each tap through onViewEvent. MyListingsSortScreen reads only the
 * current sort type from the state and gives each row its icon, label, click lambda and a selected
 * flag. SortOption lays out one row and colours it. The screen keeps no state of its own, so the
 * highlight changes only when a new MyListingsSortScreenState is passed in.
 */
package ch.tutti.ui.components.sort

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.models.ListingsSortType
import ch.tutti.ui.R

@Composable
internal fun MyListingsSortScreen(
    screenState: MyListingsSortScreenState,
    onViewEvent: (MyListingsSortEvent) -> Unit,
) {
    // Clipping comes before padding, so the large theme shape applies to the outer bounds and the
    // horizontal padding sits inside it.
    Column(
        modifier = Modifier
            .clip(ProductTheme.shapes.large)
            .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A short rounded bar, six grid units wide and half a unit high, centred with two grid
        // units of space above and below it; it has no click handler.
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(vertical = ProductTheme.dimensions.TWO_GRID_UNIT)
                .size(
                    width = ProductTheme.dimensions.SIX_GRID_UNIT,
                    height = ProductTheme.dimensions.HALF_GRID_UNIT,
                )
                .background(
                    color = AtomColors.Shades.greyscale85,
                    shape = RoundedCornerShape(ProductTheme.dimensions.HALF_GRID_UNIT),
                ),
        )
        // Each row is selected when its sort type equals the state's; if sortType matches none of
        // these four, no row is highlighted. Tapping a row only sends its event and does not move
        // the highlight here.
        SortOption(
            R.drawable.ic_sort_newest_first_gray_24dp,
            R.string.newest_first,
            { onViewEvent(MyListingsSortEvent.NewestClicked) },
            screenState.sortType == ListingsSortType.NEWEST,
        )
        SortOption(
            R.drawable.ic_sort_oldest_first_gray_24dp,
            R.string.oldest_first,
            { onViewEvent(MyListingsSortEvent.OldestClicked) },
            screenState.sortType == ListingsSortType.OLDEST,
        )
        SortOption(
            R.drawable.ic_sort_expensive_first_gray_24dp,
            R.string.expensive_first,
            { onViewEvent(MyListingsSortEvent.PriceDescending) },
            screenState.sortType == ListingsSortType.EXPENSIVE,
        )
        SortOption(
            R.drawable.ic_sort_cheapest_first_gray_24dp,
            R.string.cheapest_first,
            { onViewEvent(MyListingsSortEvent.PriceAscending) },
            screenState.sortType == ListingsSortType.CHEAPEST,
        )
        // Leaves two grid units of space below the last row.
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}

@Composable
private fun ColumnScope.SortOption(
    @DrawableRes icon: Int,
    @StringRes text: Int,
    onClick: () -> Unit,
    selected: Boolean,
) {
    // Each row is eight grid units tall and fills the width, so the whole row, not just the label,
    // takes taps.
    Row(
        modifier = Modifier
            .height(ProductTheme.dimensions.EIGHT_GRID_UNIT)
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the label beside it names the option.
        // Selected rows tint it with the primary colour and others with body1's colour.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = if (selected) {
                ProductTheme.colors.primary
            } else {
                ProductTheme.typography.body1.color
            },
        )
        Spacer(Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        // The label copies body1 and overrides only its colour, using the same selected rule as
        // the icon so both switch together.
        Text(
            text = stringResource(text),
            textAlign = TextAlign.Center,
            style = ProductTheme.typography.body1.copy(
                color = if (selected) {
                    ProductTheme.colors.primary
                } else {
                    ProductTheme.typography.body1.color
                },
            ),
        )
    }
}
