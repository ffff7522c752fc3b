/*
 * Renders a radius picker with a label, the current value in kilometres, a reset icon, a stepped
 * slider over 0 to 30, and end labels. The slider position lives in local remembered state.
 * Dragging updates only that state. The caller learns the value through onValueChanged only when a
 * drag ends or the reset icon is tapped. When isEnabled is false, the texts and icon are greyed
 * and both the slider and the reset click are disabled.
 */
package unnamed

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
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Sets the slider's bounds in kilometres. The hard-coded "0 Km" and "30 Km" end labels repeat
 * these bounds, so they must change with this range.
 */
private val RADIUS_SLIDER_VALUE_RANGE: ClosedFloatingPointRange<Float> =
    0f..30f

@Composable
fun FormRadiusSlider(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onValueChanged: ((Int) -> Unit),
    initialValue: Int = 0,
) {
    // This state is seeded from initialValue only on first composition. Because remember has no
    // key, a different initialValue passed later does not move the slider.
    var sliderValue by remember { mutableStateOf(initialValue.toFloat()) }
    // Applies only to the end labels. When disabled they get a grey colour and normal weight; when
    // enabled they use body2 unchanged.
    val sliderLabelStyle =
        if (!isEnabled) ProductTheme.typography.body2.copy(
            color = AtomColors.Shades.greyscale95,
            fontWeight = FontWeight.Normal,
        ) else
            ProductTheme.typography.body2

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        FormLabel(stringResource(R.string.radius))

        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The value is rounded for display, so a value of 15f reads "+ 15 Km".
            Text(
                text = buildString { append("+ "); append("${sliderValue.roundToInt()} Km") },
                color = if (isEnabled) AtomColors.Shades.base50 else AtomColors.Shades.greyscale85,
                style = ProductTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
            )
            // The reset icon appears only while the value is non-zero, and animates in and out as
            // the value leaves or returns to 0.
            AnimatedVisibility(visible = sliderValue != 0f) {
                val interactionSource = remember { MutableInteractionSource() }
                val rippleIndication = ripple(bounded = false)
                // This is keyed on onValueChanged, so a new callback from the caller replaces the
                // lambda. sliderValue is read through state when the click happens, so it needs no
                // key.
                val onClick = remember(onValueChanged) {
                    {
                        // During its exit animation the icon is still composed and clickable. This
                        // check stops a second tap from reporting 0 again.
                        if (sliderValue != 0f) {
                            onValueChanged(0)
                            sliderValue = 0f
                        }
                    }
                }
                Icon(
                    imageVector = Icons.Default.Cancel,
                    contentDescription = "Reset slider",
                    modifier = Modifier
                        .padding(start = ProductTheme.dimensions.ONE_AND_HALF_GRID_UNIT)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = rippleIndication,
                            onClick = onClick,
                            enabled = isEnabled
                        ),
                    tint = if (isEnabled) AtomColors.Shades.base50 else AtomColors.Shades.greyscale85,
                )
            }
        }
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

        val radiusSliderColors = SliderDefaults.colors(
            thumbColor = AtomColors.Shades.base50,
            disabledThumbColor = AtomColors.Shades.base80,
            activeTrackColor = AtomColors.Shades.base50.copy(alpha = 0.38f),
            inactiveTrackColor = AtomColors.Shades.greyscale85,
            disabledInactiveTrackColor = AtomColors.Shades.base97,
            disabledActiveTrackColor = AtomColors.Shades.base97,
            activeTickColor = AtomColors.Shades.greyscale00_00,
            inactiveTickColor = AtomColors.Shades.greyscale00_00,
            disabledActiveTickColor = AtomColors.Shades.greyscale00_00,
            disabledInactiveTickColor = AtomColors.Shades.greyscale00_00,
        )

        // Drag updates stay local and are not forwarded, so the caller is not notified on every
        // frame of a drag.
        val onValueChangeSlider = remember { { newValue: Float -> sliderValue = newValue } }
        // Reports once per finished gesture, sending the rounded value; releasing on the 20 stop
        // sends 20. It is keyed on onValueChanged so it always calls the current callback.
        val onValueChangeFinished = remember(onValueChanged)  { { onValueChanged(sliderValue.roundToInt()) } }

        // With steps = 5, the slider adds five stops between the ends, dividing 0..30 into six
        // equal intervals. The value therefore snaps to 0, 5, 10, 15, 20, 25 or 30.
        Slider(
            modifier = Modifier
                .testTag("form_radius_slider")
                .height(ProductTheme.dimensions.THREE_AND_HALF_GRID_UNIT),
            value = sliderValue,
            enabled = isEnabled,
            onValueChange = onValueChangeSlider,
            valueRange = RADIUS_SLIDER_VALUE_RANGE,
            steps = 5,
            onValueChangeFinished = onValueChangeFinished,
            colors = radiusSliderColors,
        )

        // SpaceBetween pushes the two labels to the ends of the row, under the ends of the slider
        // track.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "0 Km", style = sliderLabelStyle)
            Text(text = "30 Km", style = sliderLabelStyle)
        }
    }
}
