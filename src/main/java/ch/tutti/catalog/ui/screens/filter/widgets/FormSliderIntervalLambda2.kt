package ch.tutti.catalog.ui.screens.filter.widgets

import androidx.compose.runtime.Composable

/**
 * Disabled slider with both thumbs at 100, just above the minimum of 0, on the same 0 to 1000
 * range.
 */
@Composable
internal fun FormSliderIntervalLambda2() {
    FormSliderInterval(
        disabled = true,
        isChanged = false,
        label = "Distance",
        unit = "Distance",
        min = 0f,
        max = 1000f,
        start = 100f,
        end = 100f,
        onValueChanged = {},
        onValueChangeFinished = {},
        onReset = {},
    )
}
