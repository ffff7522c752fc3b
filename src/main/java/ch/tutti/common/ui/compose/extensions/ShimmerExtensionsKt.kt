/*
 * Adds a shimmering placeholder, in the theme's main border color, that covers the content while
 * visible is true.
 */
package ch.tutti.common.ui.compose.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import ch.tutti.common.ui.compose.theme.atom.AtomColors

import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.material.shimmer

fun Modifier.shimmer(visible: Boolean): Modifier {
    // composed builds the placeholder for each element during composition.
    return composed {
        Modifier.placeholder(
            visible = visible,
            color = AtomColors.System.borderMain,
            highlight = PlaceholderHighlight.shimmer(),
        )
    }
}
