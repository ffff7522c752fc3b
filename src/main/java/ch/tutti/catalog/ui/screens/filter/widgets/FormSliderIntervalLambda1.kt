package ch.tutti.catalog.ui.screens.filter.widgets

import androidx.compose.runtime.Composable

/**
 * Disabled slider with both thumbs at 800 on a 0 to 1000 range.
 */
@Composable
internal fun FormSliderIntervalLambda1() {
    FormSliderInterval(
        disabled = true,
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
