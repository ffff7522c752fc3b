/*
 * Renders a form label as one bold text in the theme's body1 style, placed in a row that starts at
 * the leading edge and centers it vertically.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ch.tutti.common.ui.compose.theme.ProductTheme

@Composable
fun FormLabel(title: String, modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The caller's modifier is applied to the Text rather than the Row, so any padding or size
        // passed in affects only the label.
        Text(
            text = title,
            modifier = modifier,
            fontWeight = FontWeight.Bold,
            style = ProductTheme.typography.body1
        )
    }
}
