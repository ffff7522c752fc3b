/*
 * Renders a Material text button that shows a single string in the product body1 typography,
 * passing the caller's click handler and modifier through unchanged.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun ProductTextButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(
            contentColor = AtomColors.System.infoExtraLight
        )
    ) {
        Text(
            text = text,
            style = ProductTheme.typography.body1.copy(color = AtomColors.System.infoMain),
        )
    }
}
