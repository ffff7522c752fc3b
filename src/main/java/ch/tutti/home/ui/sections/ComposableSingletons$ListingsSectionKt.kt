/*
 * Provides one reusable lazy-list item lambda that draws the same compact listing-card shimmer for
 * every index, ignoring the index value.
 */
package ch.tutti.home.ui.sections

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ch.tutti.common.ui.compose.widgets.listing.ShimmerCompactListingCard

internal object `ComposableSingletons$ListingsSectionKt` {

    internal val lambda_1: @Composable LazyItemScope.(Int) -> Unit = { index ->
        ShimmerCompactListingCard()
    }
}
