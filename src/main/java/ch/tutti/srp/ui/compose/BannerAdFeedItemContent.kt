/*
 * Draws a banner ad feed item of the search results list, choosing between a height-capped
 * scrollable container and a plain ad. It reads the minimum container height from the screen state
 * and passes the list state on, so the box scrolls along with the feed. The inner content reuses
 * the single-argument BannerAdContent overload through its named ad parameter.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ch.tutti.advertising.compose.Ad
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.scrollable.ScrollableBox
import ch.tutti.srp.ui.SearchResultFeedItem
import ch.tutti.srp.ui.SearchResultsScreenState

@Composable
internal fun BannerAdContent(
    searchResultFeedItem: SearchResultFeedItem,
    state: SearchResultsScreenState,
    index: Int,
    contentListState: LazyListState,
) {
    val feedItem = searchResultFeedItem
    run {
        // The cast throws ClassCastException for any other feed item type, so callers must route
        // only banner items here.
        val bannerAdFeedItem = feedItem as SearchResultFeedItem.AdFeedItem.BannerAdFeedItem
        val bannerAd = bannerAdFeedItem.displayableAd

        // A banner item without a displayable ad renders nothing.
        if (bannerAd != null) {
            // A positive height such as 250 caps the box at 250.dp; zero or less shows the ad at
            // its natural size.
            if (state.feedSectionState.minimumBannerAdContainerHeight > 0) {
                ScrollableBox(
                    modifier = Modifier
                        .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
                    listState = contentListState,
                    key = "ad-feed-item-${bannerAdFeedItem.placement}-$index",
                    maxHeight = state.feedSectionState.minimumBannerAdContainerHeight.dp,
                    content = {
                        BannerAdContent(
                            ad = bannerAd,
                        )
                    },
                )
            } else {
                Ad(
                    modifier = Modifier
                        .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                        .testTag("banner_ad"),
                    displayableAd = bannerAd,
                )
            }
        }
    }
}
