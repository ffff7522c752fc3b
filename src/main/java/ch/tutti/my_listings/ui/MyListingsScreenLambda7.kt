/*
 * Draws the close drawable as a decorative icon without a content description, tinted base50 like
 * the search icon; lambda3 holds it.
 */
package ch.tutti.my_listings.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.my_listings.R

@Composable
internal fun MyListingsScreenLambda7() {
	Icon(
		painter = painterResource(id = R.drawable.ic_close),
		contentDescription = null,
		tint = AtomColors.Shades.base50
	)
}
