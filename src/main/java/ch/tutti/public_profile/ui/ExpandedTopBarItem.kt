/*
 * Builds a lazy-list item that shows the profile header inside the expanded top bar, followed by a
 * fixed gap.
 */
package ch.tutti.public_profile.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ExpandedTopBar

private class ExpandedTopBarItem(
    private val screenState: PublicProfileScreenState,
    private val onViewEvent: (PublicProfileEvent) -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override operator fun invoke(itemScope: LazyItemScope) {
        ExpandedTopBar {
            // The header content receives the held screen state and event callback, so its events
            // go to the handler that created this item.
            PublicProfileInfo(
                screenState = screenState,
                onViewEvent = onViewEvent,
            )
        }
        // Two grid units of space separate the header from whatever the list shows next.
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
    }
}
