/*
 * Draws the rounded back-arrow icon, labelled "Back" for accessibility and tinted greyscale30;
 * lambda1 holds it.
 */
package ch.tutti.my_listings.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
internal fun MyListingsScreenLambda1() {
	Icon(
		imageVector = Icons.Rounded.ArrowBack,
		contentDescription = "Back",
		tint = AtomColors.Shades.greyscale30,
	)
}
