/*
 * Shows a disabled Add chip whose click and long-click handlers do nothing.
 */
package ch.tutti.catalog.ui.widgets

import androidx.compose.runtime.Composable

@Composable
internal fun ChipLambda1() {
    AddChip(
        enabled = false,
        onClicked = { },
        onLongClicked = { },
        text = "Add"
    )
}
