/*
 * Keeps one composable that renders the rounded back arrow in greyscale30, held in an object so
 * the same lambda is shared across recompositions and callers.
 */
package ch.tutti.categories.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.atom.AtomColors

/** INTERNAL compose singleton boundaries used to capture group body lambdas where necessary. */
internal object `ComposableSingletons$CategoryModalScreenKt` {
    internal val `lambda-1` =
        @Composable {
            // The description "Back" is a fixed literal and does not vary with the app's language
            // resources.
            Icon(
                imageVector = Icons.Rounded.ArrowBack,
                contentDescription = "Back",
                tint = AtomColors.Shades.greyscale30,
            )
        }
}
