/*
 * Draws a full-width primary button at least six grid units tall. It shows bold text, or a spinner
 * in place of the text while loading is true.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Because enabled defaults to false, callers must pass enabled = true or clicks are ignored.
 */
@Composable
fun FilledButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = false,
    loading: Boolean = false,
    onClick: () -> Unit
) {
    // Only enabled gates clicks; a loading button still invokes onClick unless enabled is also
    // false.
    Button(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = ProductTheme.dimensions.SIX_GRID_UNIT),
        onClick = onClick,
        enabled = enabled
    ) {
        // The spinner replaces the text rather than overlaying it; at three grid units with a 3.dp
        // stroke, it uses onPrimary so it stands out against the button color.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(ProductTheme.dimensions.THREE_GRID_UNIT),
                color = ProductTheme.colors.onPrimary,
                strokeWidth = 3.dp
            )
        } else {
            // The text color is a fixed shade rather than a theme role.
            Text(
                text = text,
                style = ProductTheme.typography.h5.copy(
                    fontWeight = FontWeight.Bold,
                    color = AtomColors.Shades.base97
                )
            )
        }
    }
}
