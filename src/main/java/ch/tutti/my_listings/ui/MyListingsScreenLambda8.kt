/*
 * Shows ShimmerScreen; lambda4 holds it for an animated-visibility slot.
 */
package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable

@Composable
internal fun MyListingsScreenLambda8() = ShimmerScreen()
