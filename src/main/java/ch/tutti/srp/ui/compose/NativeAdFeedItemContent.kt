/*
 * Renders a native ad feed item through the shared Ad composable tagged "native_ad", showing
 * nothing when the item carries no ad.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import ch.tutti.advertising.compose.Ad
import ch.tutti.srp.ui.SearchResultFeedItem

@Composable
internal fun NativeAdContent(
    searchResultFeedItem: SearchResultFeedItem,
) {
    val feedItem = searchResultFeedItem
    run {
        // Throws ClassCastException if the item is not a NativeAdFeedItem.
        val nativeAd = (feedItem as SearchResultFeedItem.AdFeedItem.NativeAdFeedItem).displayableAd
        if (nativeAd != null) {
            Ad(
                modifier = Modifier
                    .testTag("native_ad"),
                displayableAd = nativeAd,
            )
        }
    }
}
