/*
 * Shows a floating action button, six grid units in size, with an upward chevron in the atom base
 * colors, and calls onClick when it is tapped. It keeps no scroll state of its own: the caller
 * decides when to show it and performs the scroll.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

private val scrollToTopArrowIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowUpward,
        contentDescription = null,
    )
}

/**
 * Preview with a no-op click handler.
 */
private val scrollToTopButtonPreview: @Composable () -> Unit = {
    ScrollToTopButton(
        onClick = { },
    )
}

@Composable
fun ScrollToTopButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The "scroll_to_top_button" test tag is how UI tests look the button up, so renaming it
    // affects any test that uses the tag.
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier
            .size(ProductTheme.dimensions.SIX_GRID_UNIT)
            .testTag("scroll_to_top_button"),
        backgroundColor = AtomColors.Shades.base90,
        contentColor = AtomColors.Shades.base50,
    ) {
        Icon(
            imageVector = Icons.Outlined.KeyboardArrowUp,
            contentDescription = "Arrow Up"
        )
    }
}
