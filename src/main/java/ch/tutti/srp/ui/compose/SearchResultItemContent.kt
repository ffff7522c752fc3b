/*
 * Renders one entry of the search results feed by branching on the runtime type of the given
 * SearchResultFeedItem and handing it to the composable for that kind. Click and favorite
 * callbacks are forwarded with the item or its listing already bound, so callers only receive
 * domain values. The gallery and content LazyListState objects come from the caller, so scroll
 * positions are kept outside this function. Screen state supplies the locale and time zone for
 * listing cards, and the banner ad content. A type not matched by any branch composes nothing
 * apart from the display report.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.srp.ui.SearchResultFeedItem
import ch.tutti.srp.ui.SearchResultsScreenState
import java.util.Locale
import java.util.TimeZone

/**
 * Content of a single item of the search results list, rendered according to the type of its
 * [SearchResultFeedItem]. Reports the item's index through [onFeedItemDisplayed] once it is composed.
 */
@Composable
internal fun FeedItemContent(
    onFeedItemDisplayed: (Int) -> Unit,
    index: Int,
    feedItem: SearchResultFeedItem,
    onSurveyFeedItemClicked: (SearchResultFeedItem.SurveyFeedItem) -> Unit,
    state: SearchResultsScreenState,
    onListingClicked: (CatalogItem) -> Unit,
    onFavoriteClicked: (Boolean, CatalogItem) -> Unit,
    galleryListState: LazyListState,
    contentListState: LazyListState,
) {
    run {
        // The Unit key makes the report run once when this entry enters composition, not on
        // recomposition; in a lazy list it runs again each time the entry scrolls back into view.
        // A later change of index while the entry stays composed is not reported.
        LaunchedEffect(Unit) {
            onFeedItemDisplayed(index)
        }

        // The binding gives each branch a smart-cast value, so type-specific fields such as
        // listings or displayableAd can be read.
        when (val firstItem = feedItem) {
            is SearchResultFeedItem.GalleryListingsFeedItem -> {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Horizontal content padding insets the first and last cards while the row
                    // still scrolls across the full width.
                    GalleryListingsFeedSectionItem(
                        modifier = Modifier.padding(top = ProductTheme.dimensions.TWO_GRID_UNIT),
                        listings = firstItem.listings,
                        onFavoriteClicked = onFavoriteClicked,
                        onListingClicked = onListingClicked,
                        contentPadding = PaddingValues(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                        galleryListState = galleryListState,
                    )
                    // Adds the gap of two grid units below the gallery row, before the next feed
                    // entry.
                    Spacer(modifier = Modifier.size(ProductTheme.dimensions.TWO_GRID_UNIT))
                }
            }

            is SearchResultFeedItem.SurveyFeedItem -> {
                // The callback receives the survey item itself, not a listing.
                SurveyFeedItem(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(
                            start = ProductTheme.dimensions.TWO_GRID_UNIT,
                            end = ProductTheme.dimensions.TWO_GRID_UNIT,
                            bottom = ProductTheme.dimensions.ONE_GRID_UNIT
                        ),
                    onButtonClick = { onSurveyFeedItemClicked(firstItem) }
                )
            }

            is SearchResultFeedItem.ListingFeedItem -> {
                ListingCard(
                    listing = firstItem.listingItem,
                    locale = state.locale,
                    timeZone = state.timeZone,
                    onClick = { onListingClicked(firstItem.listingItem) },
                    onFavoriteClick = { isFavorite ->
                        onFavoriteClicked(isFavorite, firstItem.listingItem)
                    }
                )
            }

            is SearchResultFeedItem.AdFeedItem.BannerAdFeedItem -> {
                // While displayableAd is null the slot shows nothing; once an ad is set, the slot
                // expands and fades in, and it shrinks away if the ad is cleared again.
                AnimatedVisibility(
                    visible = firstItem.displayableAd != null,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    // Receives the original feedItem rather than the smart-cast value, together
                    // with the screen state, index and content list state.
                    BannerAdContent(
                        searchResultFeedItem = feedItem,
                        state = state,
                        index = index,
                        contentListState = contentListState
                    )
                }
            }

            is SearchResultFeedItem.AdFeedItem.SearchAdFeedItem -> {
                // Same null-driven show and hide animation as the banner ad slot.
                AnimatedVisibility(
                    visible = firstItem.displayableAd != null,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    SearchAdContent(searchResultFeedItem = feedItem)
                }
            }

            is SearchResultFeedItem.AdFeedItem.NativeAdFeedItem -> {
                // Same null-driven show and hide animation as the banner ad slot.
                AnimatedVisibility(
                    visible = firstItem.displayableAd != null,
                    enter = expandVertically() + fadeIn(),
                    exit = shrinkVertically() + fadeOut()
                ) {
                    NativeAdContent(searchResultFeedItem = feedItem)
                }
            }
        }
    }
}
