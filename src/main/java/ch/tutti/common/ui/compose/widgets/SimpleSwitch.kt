package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable

/**
 * Covers all four combinations of isLightBackground and isChecked; this one is a dark background
 * and checked.
 */
private val lambda1: @Composable () -> Unit = {
    SimpleSwitch(
        isLightBackground = false,
        isChecked = true,
        onCheckedChange = {},
    )
}

private val lambda2: @Composable () -> Unit = {
    SimpleSwitch(
        isLightBackground = true,
        isChecked = true,
        onCheckedChange = {},
    )
}

private val lambda3: @Composable () -> Unit = {
    SimpleSwitch(
        isLightBackground = false,
        isChecked = false,
        onCheckedChange = {},
    )
}

private val lambda4: @Composable () -> Unit = {
    SimpleSwitch(
        isLightBackground = true,
        isChecked = false,
        onCheckedChange = {},
    )
}
