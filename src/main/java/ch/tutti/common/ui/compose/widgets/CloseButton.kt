/*
 * Provides a close icon button whose click is handled by the caller and whose size and placement
 * come from the given modifier, plus two private composable lambdas that render it with a fixed
 * shade and with the default tint.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current.copy(LocalContentAlpha.current),
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "Back",
            tint = tint
        )
    }
}

private val closeButtonTintedPreview: @Composable () -> Unit = {
    CloseButton(
        tint = AtomColors.Shades.base50,
        onClick = {},
    )
}

private val closeButtonDefaultTintPreview: @Composable () -> Unit = {
    CloseButton(
        onClick = {},
    )
}
