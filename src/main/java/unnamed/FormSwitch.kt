/*
 * Renders a labelled switch row whose label styling follows the disabled and checked flags, and
 * reports each toggle to the caller through onCheckedChanged.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.SimpleSwitch

@Composable
fun FormSwitch(
    modifier: Modifier = Modifier,
    disabled: Boolean,
    label: String,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit
): Unit {
    val textStyle =
        ProductTheme.typography.body2.copy(
            color =
                when {
                    // Disabled wins over checked, so a disabled, checked switch gets greyscale85
                    // text; its weight is still W700, because fontWeight looks only at checked.
                    disabled -> AtomColors.Shades.greyscale85
                    checked -> AtomColors.Shades.base50
                    else -> ProductTheme.typography.body2.color
                },
            fontWeight = if (checked) FontWeight.W700 else FontWeight.Normal
        )
    // The test tag is added to the caller's modifier, so tests find the whole row.
    Row(
        modifier = modifier.testTag("form_switch_toggle"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all leftover width, which pushes the switch to the row's end.
        Text(text = label, style = textStyle, modifier = Modifier.weight(1f))
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
        // The switch is enabled only when not disabled, and the lambda forwards the new value
        // unchanged.
        SimpleSwitch(checked = checked, enabled = !disabled, onCheckedChange = { onCheckedChanged(it) })
    }
}
