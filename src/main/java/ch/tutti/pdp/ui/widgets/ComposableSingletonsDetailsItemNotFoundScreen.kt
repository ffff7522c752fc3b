/*
 * Wraps DetailsItemNotFoundScreen in a parameterless composable lambda for reuse.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.runtime.Composable

object ComposableSingletonsDetailsItemNotFoundScreen {
    internal val lambda_1: @Composable () -> Unit = {
        DetailsItemNotFoundScreen()
    }
}
