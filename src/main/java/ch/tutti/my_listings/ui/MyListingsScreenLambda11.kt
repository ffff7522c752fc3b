/*
 * Shows the NoListings content; lambda7 holds it for an animated-visibility slot.
 */
package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

@Composable
internal fun MyListingsScreenLambda11() = NoListings()
