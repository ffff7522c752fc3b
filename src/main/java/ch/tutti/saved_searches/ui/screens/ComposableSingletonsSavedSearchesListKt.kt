/*
 * Holds one stored composable that draws a delete icon three grid units square, tinted with
 * greyscale30 and labelled "Delete" for accessibility.
 */
package ch.tutti.saved_searches.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.saved_searches.R

object `ComposableSingletons$SavedSearchesListKt` {
    /**
     * Only the icon is drawn here; any tap handling has to come from where this lambda is placed.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_delete_black_24dp),
            contentDescription = "Delete",
            modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
            tint = AtomColors.Shades.greyscale30
        )
    }
}
