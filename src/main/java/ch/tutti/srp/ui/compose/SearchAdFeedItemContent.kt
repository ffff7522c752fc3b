/*
 * Renders a search ad feed item through the shared Ad composable with two-grid-unit padding,
 * tagged "afs_ad" for tests.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import ch.tutti.advertising.compose.Ad
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.srp.ui.SearchResultFeedItem

@Composable
internal fun SearchAdContent(
    searchResultFeedItem: SearchResultFeedItem,
) {
    val feedItem = searchResultFeedItem
    run {
        // The cast throws ClassCastException for other feed item types; a null ad below leaves the
        // slot empty.
        val searchAd =
            (feedItem as SearchResultFeedItem.AdFeedItem.SearchAdFeedItem).displayableAd
        if (searchAd != null) {
            Ad(
                modifier = Modifier
                    .padding(ProductTheme.dimensions.TWO_GRID_UNIT)
                    .testTag("afs_ad"),
                displayableAd = searchAd,
            )
        }
    }
}
