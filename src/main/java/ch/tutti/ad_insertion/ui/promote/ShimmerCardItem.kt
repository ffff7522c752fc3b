/*
 * Shimmer placeholder card for a lazy list item, with a fixed height of 360 dp.
 */
package ch.tutti.ad_insertion.ui.promote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.widgets.ShimmerCard

@Composable
internal fun LazyItemScope.ShimmerCardItem() {
    ShimmerCard(height = 360.dp)
}
