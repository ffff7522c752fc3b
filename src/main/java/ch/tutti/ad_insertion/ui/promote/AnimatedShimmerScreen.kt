/*
 * Loading placeholder for an AnimatedVisibility block; it only calls ShimmerScreen.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedVisibilityScope.AnimatedShimmerScreen() {
    ShimmerScreen()
}
