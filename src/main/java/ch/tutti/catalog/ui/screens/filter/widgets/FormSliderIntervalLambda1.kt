package ch.tutti.catalog.ui.screens.filter.widgets

import androidx.compose.runtime.Composable

/**
 * Disabled slider with value 800 on a 0 to 1000 range in steps of 100, so ten steps.
 */
@Composable
internal fun FormSliderIntervalLambda1() {
    FormSliderInterval(
        enabled = false,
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
