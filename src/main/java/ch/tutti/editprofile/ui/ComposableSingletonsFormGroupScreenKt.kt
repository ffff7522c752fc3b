/*
 * Holds the form group screen's composable lambdas as singletons: a grey back-arrow icon with
 * content description "back" for the top bar, and a spacer that ends the form list.
 */
package ch.tutti.editprofile.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * The fields are mutable vars, so any code in the module can replace a lambda; callers get
 * whichever one is assigned when they read it.
 */
internal object ComposableSingletonsFormGroupScreenKt {
    // Navigation icon of the top bar
    internal var lambda1: @Composable () -> Unit = {
        Icon(
            Icons.Default.ArrowBack,
            "back",
            tint = AtomColors.Shades.greyscale30
        )
    }

    // Trailing spacer of the form list
    internal var lambda2: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.size(ProductTheme.dimensions.SIX_GRID_UNIT))
    }
}
