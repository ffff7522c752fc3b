package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Passes an explicit color, so this exercises the tinted variant rather than the default.
 */
private val lambda1: @Composable () -> Unit = {
    CloseButton(
        color = AtomColors.Shades.base50,
        onClick = {},
    )
}

/**
 * Omits color, so the button falls back to its default tint.
 */
private val lambda2: @Composable () -> Unit = {
    CloseButton(
        onClick = {},
    )
}
