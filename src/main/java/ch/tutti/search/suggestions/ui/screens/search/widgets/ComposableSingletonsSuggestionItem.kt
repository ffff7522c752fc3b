package ch.tutti.search.suggestions.ui.screens.search.widgets

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Shared icon contents of a suggestion item.
 */
object `ComposableSingletons$SuggestionItemKt` {

    /**
     * Delete icon.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "Delete",
            tint = AtomColors.Shades.greyscale60,
        )
    }
}
