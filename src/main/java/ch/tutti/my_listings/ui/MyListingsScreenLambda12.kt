/*
 * Draws a small centred spinner row, which lambda8 holds as a lazy-list item.
 */
package ch.tutti.my_listings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * The row fills the width and is padded by FOUR_GRID_UNIT on every side, with the spinner centred
 * horizontally and vertically.
 */
@Composable
internal fun MyListingsScreenLambda12() = Row(
	modifier = Modifier
		.padding(ProductTheme.dimensions.FOUR_GRID_UNIT)
		.fillMaxWidth(),
	horizontalArrangement = Arrangement.Center,
	verticalAlignment = Alignment.CenterVertically
) {
	// The spinner is FOUR_GRID_UNIT square, the same size as the padding, with a thin 2 dp stroke
	// in greyscale20.
	CircularProgressIndicator(
		modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT),
		strokeWidth = 2.dp,
		color = AtomColors.Shades.greyscale20
	)
}
