/*
 * Draws three 150 dp shimmer cards as a loading placeholder, which lambda9 holds as a lazy-list
 * item.
 */
package ch.tutti.my_listings.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ShimmerCard

@Composable
internal fun MyListingsScreenLambda13() {
	repeat(3) {
		ShimmerCard(
			height = 150.dp
		)
		// A TWO_GRID_UNIT spacer follows every card, the third included, so a gap also trails the
		// last card.
		Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
	}
}
