/*
 * Shows a disabled Remove chip whose click and long-click handlers do nothing.
 */
package ch.tutti.catalog.ui.widgets

import androidx.compose.runtime.Composable

@Composable
internal fun ChipLambda2() {
    RemovableChip(
        enabled = false,
        onClicked = { },
        onLongClicked = { },
        text = "Remove"
    )
}
