package ch.tutti.catalog.ui.screens.filter.widgets

import androidx.compose.runtime.Composable

/**
 * Disabled slider at 100, one step above the minimum of 0, on the same 0 to 1000 range.
 */
@Composable
internal fun FormSliderIntervalLambda2() {
    FormSliderInterval(
        enabled = false,
        systemInDarkTheme = false,
        label = "Distance",
        unitLabel = "Distance",
        min = 0f,
        max = 1000f,
        step = 100f,
        value = 100f,
        onValueChange = {},
        onMinChange = {},
        onMax = {},
    )
}
