/*
 * Provides a share icon and three DetailsToolbar setups. The setups differ in title, share-button
 * flag and scroll position, and all have the options menu on with a no-op menu click. lambda_5
 * lays out the three toolbars, each on its own Surface, in a Column spaced by two theme grid units
 * so they can be compared together.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.pdp.R

object ComposableSingletonsDetailsToolbar {
    /**
     * With contentDescription null, accessibility services get no label for this icon. The tint is
     * the base50 shade.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_share_24dp),
            contentDescription = null,
            tint = AtomColors.Shades.base50
        )
    }
    /**
     * A fresh LazyListState starts at item index 0 with offset 0, so the toolbar sees an
     * unscrolled list.
     */
    internal val lambda_2: @Composable () -> Unit = {
        DetailsToolbar(
            listingTitle = "Listing title default",
            showOptionsMenu = true,
            showShareButton = false,
            onMenuClick = {},
            scrollState = LazyListState()
        )
    }
    /**
     * The state starts with item 1 as the first visible item and a scroll offset of 100 pixels, so
     * the toolbar sees a list that is already scrolled.
     */
    internal val lambda_3: @Composable () -> Unit = {
        DetailsToolbar(
            listingTitle = "Listing title when scrolled",
            showOptionsMenu = true,
            showShareButton = false,
            onMenuClick = {},
            scrollState = LazyListState(
                firstVisibleItemIndex = 1,
                firstVisibleItemScrollOffset = 100
            )
        )
    }
    /**
     * Uses the same scrolled position as lambda_3, but with showShareButton set to true.
     */
    internal val lambda_4: @Composable () -> Unit = {
        DetailsToolbar(
            listingTitle = "Personal listing title",
            showOptionsMenu = true,
            showShareButton = true,
            onMenuClick = {},
            scrollState = LazyListState(
                firstVisibleItemIndex = 1,
                firstVisibleItemScrollOffset = 100
            )
        )
    }
    /**
     * Each toolbar gets its own Surface, so each is drawn on a surface background within the
     * spaced Column.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT)) {
            Surface {
                lambda_2()
            }
            Surface {
                lambda_3()
            }
            Surface {
                lambda_4()
            }
        }
    }
}
