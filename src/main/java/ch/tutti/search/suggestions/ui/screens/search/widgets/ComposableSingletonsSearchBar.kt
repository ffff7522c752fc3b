package ch.tutti.search.suggestions.ui.screens.search.widgets

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Shared icon contents of the search bar.
 */
object `ComposableSingletons$SearchBarKt` {

    /**
     * Back arrow icon.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.ArrowBack,
            contentDescription = "Back",
            tint = AtomColors.Shades.greyscale00,
        )
    }

    /**
     * Clear icon with the default tint.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Clear,
            contentDescription = "Clear",
        )
    }
}
