/*
 * Holds a single composable that draws the rounded back-arrow icon tinted greyscale30, stored as
 * an object-level value so every caller reuses the same lambda instance.
 */
package ch.tutti.categories.ui

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.theme.atom.AtomColors

/** INTERNAL compose singleton boundaries used to capture group body lambdas where necessary. */
internal object `ComposableSingletons$CategoriesScreenKt` {
    internal val `lambda-1` =
        @Composable {
            // The content description is a literal rather than a string resource, so the same text
            // is announced in every locale.
            Icon(
                imageVector = Icons.Rounded.ArrowBack,
                contentDescription = "Back",
                tint = AtomColors.Shades.greyscale30,
            )
        }
}
