package ch.tutti.catalog.ui.screens.filter.widgets

import androidx.compose.runtime.Composable

/**
 * Same 800 of 1000 as the first variant but enabled; callbacks are empty, so dragging changes
 * nothing.
 */
@Composable
internal fun FormSliderIntervalLambda3() {
    FormSliderInterval(
        enabled = true,
        systemInDarkTheme = false,
        label = "Distance",
        unitLabel = "Distance",
        min = 0f,
        max = 1000f,
        step = 100f,
        value = 800f,
        onValueChange = {},
        onMinChange = {},
        onMax = {},
    )
}
