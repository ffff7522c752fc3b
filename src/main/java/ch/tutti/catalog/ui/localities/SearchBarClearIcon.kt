/*
 * Draws a grey close icon that clears the search field by calling onTextChange with an empty
 * string, leaving the text update itself to the caller.
 */
package ch.tutti.catalog.ui.localities

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
internal fun SearchBarClearIcon(
    animatedVisibilityScope: AnimatedVisibilityScope,
    onTextChange: (String) -> Unit,
) = with(animatedVisibilityScope) {
    // The interaction source is remembered so one instance survives recomposition, and the
    // unbounded ripple can spread past the small icon's bounds.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Clear text",
        modifier = Modifier
            .clickable(
                indication = ripple(bounded = false),
                interactionSource = remember { MutableInteractionSource() },
                onClick = { onTextChange("") },
            ),
        tint = AtomColors.Shades.base50,
    )
}
