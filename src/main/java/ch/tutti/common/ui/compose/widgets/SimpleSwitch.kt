/*
 * Wraps the Material switch with a fixed size, end padding and a color set built on the theme's
 * secondary color. The switch is stateless: it shows checked as given and reports taps through
 * onCheckedChange, so the caller must store the new value for the thumb to move. Disabled states
 * use greyscale atom colors.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Enabled switches, checked and unchecked.
 */
private val simpleSwitchCheckedPreview: @Composable () -> Unit = {
    SimpleSwitch(
        enabled = true,
        checked = true,
        onCheckedChange = {},
    )
}

private val simpleSwitchCheckedSecondPreview: @Composable () -> Unit = {
    SimpleSwitch(
        enabled = true,
        checked = true,
        onCheckedChange = {},
    )
}

/**
 * Preview of the enabled, unchecked state.
 */
private val simpleSwitchUncheckedPreview: @Composable () -> Unit = {
    SimpleSwitch(
        enabled = true,
        checked = false,
        onCheckedChange = {},
    )
}

private val simpleSwitchUncheckedSecondPreview: @Composable () -> Unit = {
    SimpleSwitch(
        enabled = true,
        checked = false,
        onCheckedChange = {},
    )
}

@Composable
fun SimpleSwitch(
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Size is applied before padding, so the end padding sits inside the sized box instead of
    // being added to it.
    val modifier = Modifier
        .size(ProductTheme.dimensions.TWO_AND_HALF_GRID_UNIT)
        .padding(end = ProductTheme.dimensions.THREE_GRID_UNIT)
    // The unchecked track reuses secondary at 0.2 alpha against 0.3 when checked, so the two
    // enabled states differ mainly in thumb color.
    val switchColors = SwitchDefaults.colors(
        checkedThumbColor = ProductTheme.colors.secondary,
        checkedTrackColor = ProductTheme.colors.secondary.copy(alpha = 0.3f),
        uncheckedThumbColor = AtomColors.System.surfaceLight,
        uncheckedTrackColor = ProductTheme.colors.secondary.copy(alpha = 0.2f),
        disabledCheckedThumbColor = AtomColors.Shades.base80,
        disabledCheckedTrackColor = AtomColors.Shades.greyscale90,
        disabledUncheckedThumbColor = AtomColors.Shades.greyscale80,
        disabledUncheckedTrackColor = AtomColors.Shades.greyscale85,
    )

    Switch(
        checked = checked,
        onCheckedChange = { onCheckedChange(it) },
        modifier = modifier,
        enabled = enabled,
        colors = switchColors
    )
}
