package ch.tutti.catalog.ui.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/** A rounded chip: tapping it calls onClick, its trailing icon calls onDelete. */
@Composable
private fun ActionChip(modifier: Modifier, enabled: Boolean, onClick: () -> Unit, onDelete: () -> Unit, text: String?, icon: ImageVector) {
    Surface(
        modifier = modifier.clickable(enabled = enabled, onClick = onClick),
        shape = ProductTheme.shapes.small,
        color = AtomColors.Shades.greyscale95,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = ProductTheme.dimensions.ONE_GRID_UNIT, vertical = ProductTheme.dimensions.HALF_GRID_UNIT),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (text != null) {
                Text(text = text, style = ProductTheme.typography.body2)
                Spacer(Modifier.width(ProductTheme.dimensions.HALF_GRID_UNIT))
            }
            Icon(
                imageVector = icon,
                contentDescription = text,
                tint = if (enabled) AtomColors.Shades.base50 else AtomColors.Shades.greyscale50,
                modifier = Modifier.testTag("chip_action").clickable(enabled = enabled, onClick = onDelete),
            )
        }
    }
}

@Composable
fun AddChip(modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit, onDelete: () -> Unit, text: String? = null) =
    ActionChip(modifier, enabled, onClick, onDelete, text, Icons.Default.Add)

@Composable
fun RemovableChip(modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit, onDelete: () -> Unit, text: String) =
    ActionChip(modifier, enabled, onClick, onDelete, text, Icons.Default.Close)
