package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import ch.tutti.common.ui.R
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Three combinations of icon, content and background colors, spaced one grid unit apart.
 */
private val lambda1: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.ONE_GRID_UNIT),
        horizontalAlignment = Alignment.Start,
    ) {
        ItemActionButton(
            iconResource = R.drawable.ic_boost,
            contentColor = AtomColors.Shades.orange50,
            backgroundColor = AtomColors.Shades.orange90,
            onClick = { },
        )
        // Swaps the orange shades of the first button, so both contrast directions are shown.
        ItemActionButton(
            iconResource = R.drawable.ic_boost,
            contentColor = AtomColors.Shades.orange90,
            backgroundColor = AtomColors.Shades.orange50,
            onClick = { },
        )
        // A neutral base palette with a different icon, next to the orange ones.
        ItemActionButton(
            iconResource = R.drawable.ic_play,
            contentColor = AtomColors.Shades.base90,
            backgroundColor = AtomColors.Shades.base50,
            onClick = { },
        )
    }
}
