/*
 * Shows an enabled, unchanged slider with both thumbs at 800 of 0 to 1000.
 */
package ch.tutti.catalog.ui.screens.filter.widgets

import androidx.compose.runtime.Composable

@Composable
internal fun FormSliderIntervalLambda3() {
    // Empty callbacks discard any change, finish or reset.
    FormSliderInterval(
        disabled = false,
        isChanged = false,
        label = "Distance",
        unit = "Distance",
        min = 0f,
        max = 1000f,
        start = 800f,
        end = 800f,
        onValueChanged = {},
        onValueChangeFinished = {},
        onReset = {},
    )
}
