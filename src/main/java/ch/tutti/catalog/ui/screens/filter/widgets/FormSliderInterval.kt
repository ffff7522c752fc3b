/*
 * Draws a labelled range slider for a filter form, with a summary text in the header and the
 * bounds shown under the track. The caller owns the state: start and end come in as parameters,
 * every drag reports a new range through onValueChanged, and the slider only moves if the caller
 * passes the updated values back. The disabled flag takes precedence everywhere. It swaps the
 * summary for a not-available text, greys the styles, locks the slider and hides the reset icon.
 * isChanged only affects the value's emphasis and whether the reset icon appears.
 */
package ch.tutti.catalog.ui.screens.filter.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.RangeSlider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

import kotlin.ranges.ClosedFloatingPointRange

import unnamed.FormLabel

@OptIn(ExperimentalMaterialApi::class)
@Composable
public fun FormSliderInterval(
    disabled: Boolean,
    isChanged: Boolean,
    label: String,
    unit: String,
    min: Float,
    max: Float,
    start: Float,
    end: Float,
    onValueChanged: (ClosedFloatingPointRange<Float>) -> Unit,
    onValueChangeFinished: () -> Unit,
    onReset: () -> Unit,
) {
    // Whole numbers are shown without a fractional part
    val displayStart: Any = if (start % 1 == 0f) start.toInt() else start
    // For example, a start of 20f is shown as 20, while 20.5f stays 20.5.
    val displayEnd: Any = if (end % 1 == 0f) end.toInt() else end

    // Branches are checked in order, so disabled wins even for a full range. A range covering min
    // to max shows the all text, and equal thumbs show one value such as 30km. Otherwise, with
    // unit km, start 10f and end 50f, the span template receives 10, km, 50, km.
    val value =
        when {
            disabled -> stringResource(ch.tutti.common.ui.R.string.not_available)
            start == min && end == max -> stringResource(ch.tutti.common.ui.R.string.all)
            start == end -> "$displayStart$unit"
            else ->
                String.format(
                    stringResource(ch.tutti.common.ui.R.string.slider_value_span),
                    displayStart,
                    unit,
                    displayEnd,
                    unit,
                )
        }

    // Bold accent styling signals a changed filter, but only when the control is enabled, because
    // the disabled branch comes first.
    val valueStyle =
        if (disabled) {
            ProductTheme.typography.body1.copy(
                color = AtomColors.Shades.greyscale85,
                fontWeight = FontWeight.Normal,
            )
        } else if (isChanged) {
            ProductTheme.typography.body1.copy(
                color = AtomColors.Shades.base50,
                fontWeight = FontWeight.Bold,
            )
        } else {
            ProductTheme.typography.body1.copy(
                color = AtomColors.Shades.greyscale50,
                fontWeight = FontWeight.Normal,
            )
        }

    // Style for the min and max captions under the slider, lightened only when the control is
    // disabled.
    val textValues =
        if (disabled) {
            ProductTheme.typography.body2.copy(
                color = AtomColors.Shades.greyscale95,
                fontWeight = FontWeight.Normal,
            )
        } else {
            ProductTheme.typography.body2
        }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            FormLabel(label)
            // The weight takes all width the label and icon leave free, so the end-aligned value
            // sits at the right edge of the row.
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.End,
                style = valueStyle,
            )

            // The reset icon fades in only for a changed, enabled slider. Tapping it calls
            // onReset, and the caller must restore start and end itself.
            AnimatedVisibility(visible = isChanged && !disabled) {
                // Remembered so the interaction state survives recomposition while the icon stays
                // visible; it backs the unbounded ripple drawn around the icon.
                val interactionSource = remember { MutableInteractionSource() }

                Icon(
                    modifier =
                        Modifier
                            .padding(start = ProductTheme.dimensions.ONE_GRID_UNIT)
                            .clickable(
                                enabled = !disabled,
                                interactionSource = interactionSource,
                                indication = ripple(bounded = false),
                                onClick = onReset,
                            ),
                    imageVector = Icons.Default.Cancel,
                    contentDescription = "Reset slider",
                    tint = AtomColors.Shades.base50,
                )
            }
        }
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
        // With steps set to 0, the thumbs move continuously across min..max. onValueChangeFinished
        // fires once when a drag ends, separately from the per-movement onValueChanged calls.
        RangeSlider(
            value = start..end,
            onValueChange = onValueChanged,
            modifier = Modifier.height(ProductTheme.dimensions.THREE_AND_HALF_GRID_UNIT),
            enabled = !disabled,
            valueRange = min..max,
            steps = 0,
            onValueChangeFinished = onValueChangeFinished,
            colors =
                SliderDefaults.colors(
                    thumbColor = AtomColors.Shades.base50,
                    disabledThumbColor = AtomColors.Shades.base80,
                    activeTrackColor = AtomColors.Shades.base50.copy(alpha = 0.38F),
                    inactiveTrackColor = AtomColors.Shades.greyscale85,
                    disabledInactiveTrackColor = AtomColors.Shades.base97,
                    disabledActiveTrackColor = AtomColors.Shades.base97,
                    disabledInactiveTickColor = AtomColors.Shades.greyscale00_00,
                    activeTickColor = AtomColors.Shades.greyscale00_00,
                    inactiveTickColor = AtomColors.Shades.greyscale00_00,
                    disabledActiveTickColor = AtomColors.Shades.greyscale00_00,
                ),
        )

        // The bounds use plain Float formatting, unlike the header. With min 0f, max 100f and unit
        // km, the captions read 0.0 km and 100.0 km, with a space before the unit.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = "$min $unit",
                style = textValues,
            )
            Text(
                text = "$max $unit",
                style = textValues,
            )
        }
    }
}
