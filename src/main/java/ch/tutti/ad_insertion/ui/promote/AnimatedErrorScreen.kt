/*
 * Error screen for use inside an AnimatedVisibility block; it calls ErrorScreenGeneric with no
 * arguments and adds no animation of its own.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric

@Composable
internal fun AnimatedVisibilityScope.AnimatedErrorScreen() {
    ErrorScreenGeneric()
}
