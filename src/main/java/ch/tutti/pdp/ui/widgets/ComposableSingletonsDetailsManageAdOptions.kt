/*
 * Renders DetailsManageAdOptions with all four callbacks as no-ops, so hide, deactivate, delete
 * and activate do nothing.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.runtime.Composable

object ComposableSingletonsDetailsManageAdOptions {
    internal val lambda_1: @Composable () -> Unit = {
        DetailsManageAdOptions(
            onHideItem = {},
            onDeactivateItem = {},
            onDeleteItem = {},
            onActivateItem = {}
        )
    }
}
