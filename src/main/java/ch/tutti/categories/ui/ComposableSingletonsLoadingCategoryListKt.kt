package ch.tutti.categories.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** INTERNAL compose singleton boundaries used to capture group body lambdas where necessary. */
internal object `ComposableSingletons$LoadingCategoryListKt` {
    /**
     * Each lazy item draws one placeholder row while categories load.
     */
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            CategoryPlaceholderItem()
        }
}
