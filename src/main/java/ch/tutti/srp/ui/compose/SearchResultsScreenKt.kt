/*
 * Renders the search results screen with Jetpack Compose. SearchResultsScreen supplies a Scaffold,
 * turns off overscroll and passes the state, one event callback and two hoisted LazyListStates to
 * SearchResultsScreenContentHost. SearchResultScreenContent builds one LazyColumn inside
 * pull-to-refresh: a title, the search box, the filter and sort row, an optional result count,
 * then either a shimmer placeholder or the feed items, and an optional loading row at the end. Two
 * floating buttons are drawn over the list, and both read contentListState to decide when they
 * show. The list states are parameters, so callers own the scroll positions.
 */
package ch.tutti.srp.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import ch.tutti.common.ui.compose.extensions.LazyListScrollDirection
import ch.tutti.common.ui.compose.extensions.OnBottomReached
import ch.tutti.common.ui.compose.extensions.rememberScrollDirection
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.PullToRefresh
import ch.tutti.common.ui.compose.widgets.ScrollToTopButton
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.srp.R
import ch.tutti.srp.ui.CreateSavedSearchButtonState
import ch.tutti.srp.ui.SearchResultFeedItem
import ch.tutti.srp.ui.SearchResultsEvent
import ch.tutti.srp.ui.SearchResultsScreenState

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Holds no state of its own. Each user action leaves through a callback, and every visible choice
 * is read from state or from the two list states.
 */
@Composable
internal fun SearchResultScreenContent(
    state: SearchResultsScreenState,
    onSearchBoxClicked: () -> Unit,
    onFilterButtonClicked: () -> Unit,
    onSortButtonClicked: () -> Unit,
    onClearSearchBoxClicked: () -> Unit,
    onFavoriteClicked: (isFavorite: Boolean, listingItem: CatalogItem) -> Unit,
    onListingClicked: (listingItem: CatalogItem) -> Unit,
    onMoreFeedItemsRequested: () -> Unit,
    onScrollToTopClicked: () -> Unit,
    onFeedItemDisplayed: (index: Int) -> Unit,
    onPullToRefresh: () -> Unit,
    onCreateSavedSearchClicked: () -> Unit,
    onSurveyFeedItemClicked: (SearchResultFeedItem.SurveyFeedItem) -> Unit,
    onClearFiltersButtonClicked: () -> Unit,
    contentListState: LazyListState,
    galleryListState: LazyListState,
) {
    // The bottom-reached listener is registered only while the load-more flag is true. While the
    // flag is false, scrolling to the end never calls onMoreFeedItemsRequested.
    if (state.feedSectionState.shouldDisplayLoadMoreListingsIndicator) {
        contentListState.OnBottomReached(loadMore = onMoreFeedItemsRequested)
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The refreshing spinner follows isLoading, so it shows during any load that sets that
        // flag, not only during a pull.
        PullToRefresh(
            refreshing = state.feedSectionState.isLoading,
            onRefresh = onPullToRefresh,
            refreshingOffset = ProductTheme.dimensions.SIXTEEN_AND_HALF_GRID_UNIT,
            indicatorOffset = ProductTheme.dimensions.TWELVE_GRID_UNIT
        ) {
            LazyColumn(
                state = contentListState,
                horizontalAlignment = Alignment.Start,
            ) {
                // Fixed string keys keep these header rows stable, so LazyColumn can hold scroll
                // position when feed items are added or removed below them.
                item(
                    key = "screen-title-text",
                ) { ScreenTitleText() }
                item(
                    key = "search-box",
                ) {
                    SearchBoxItem(
                        state = state,
                        onSearchBoxClicked = onSearchBoxClicked,
                        onClearSearchBoxClicked = onClearSearchBoxClicked
                    )
                }
                item(
                    key = "filter-and-sort-buttons",
                ) {
                    FilterAndSortButtonsItem(
                        state = state,
                        onFilterButtonClicked = onFilterButtonClicked,
                        onSortButtonClicked = onSortButtonClicked,
                        onClearFilterButtonClicked = onClearFiltersButtonClicked
                    )
                }
                // A count of zero hides the row entirely, and no "0 results" text is shown.
                if (state.feedSectionState.totalListingsCount > 0) {
                    item(
                        key = "total-results-text",
                    ) {
                        TotalResultsText(count = state.feedSectionState.totalListingsCount)
                    }
                }
                // A null items list means nothing is loaded yet and the shimmer shows. An empty
                // list shows neither the shimmer nor any feed rows.
                if (state.feedSectionState.items == null) {
                    item(
                        key = "feed-section-shimmer"
                    ) {
                        FeedSectionShimmer()
                    }
                }
                // LazyColumn needs unique keys. Ad keys add the index, so two ads with the same
                // placement still differ. The gallery key is constant, so the feed may hold only
                // one gallery item, and listing ids must not repeat. Other item types get a null
                // key and fall back to position-based identity.
                state.feedSectionState.items?.forEachIndexed { index, feedItem ->
                    item(
                        key = when (feedItem) {
                            is SearchResultFeedItem.AdFeedItem -> "ad-feed-item-${feedItem.placement}-$index"
                            is SearchResultFeedItem.GalleryListingsFeedItem -> "gallery-listings-feed-item"
                            is SearchResultFeedItem.ListingFeedItem -> "listing-feed-item-${feedItem.listingItem.id}"
                            else -> null
                        }
                    ) {
                        // FeedItemContent gets the item's index, which it can pass to
                        // onFeedItemDisplayed, and both list states, so a nested gallery row can
                        // use galleryListState.
                        FeedItemContent(
                            onFeedItemDisplayed = onFeedItemDisplayed,
                            index = index,
                            feedItem = feedItem,
                            onSurveyFeedItemClicked = onSurveyFeedItemClicked,
                            state = state,
                            onListingClicked = onListingClicked,
                            onFavoriteClicked = onFavoriteClicked,
                            galleryListState = galleryListState,
                            contentListState = contentListState,
                        )
                    }
                }
                // This uses the same flag as the bottom-reached listener, so the trailing spinner
                // and the load-more trigger appear and disappear together.
                if (state.feedSectionState.shouldDisplayLoadMoreListingsIndicator) {
                    item(
                        key = "loading-indicator",
                    ) { LoadingIndicatorItem() }
                }
            }
        }
        // derivedStateOf recomposes only when the boolean flips, not on every scroll step. The
        // button shows from first visible index 4 onward, which means the header rows have
        // scrolled away.
        val displayScrollToTopButton by remember {
            derivedStateOf { contentListState.firstVisibleItemIndex > 3 }
        }
        // The button slides in from half its own height while fading in, and leaves the same way,
        // at the bottom-end corner.
        AnimatedVisibility(
            visible = displayScrollToTopButton,
            modifier = Modifier.align(Alignment.BottomEnd),
            enter = slideInVertically(initialOffsetY = { it / 2 }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it / 2 }) + fadeOut()
        ) {
            ScrollToTopButton(
                modifier = Modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
                onClick = onScrollToTopClicked
            )
        }
        // The scroll direction is only needed by the saved-search button's visibility rule below.
        val scrollDirection = contentListState.rememberScrollDirection()
        // This threshold is one item later than the scroll-to-top threshold of 3, so the two
        // buttons switch at different depths.
        val displayCreateSavedSearchButton by remember {
            derivedStateOf { contentListState.firstVisibleItemIndex > 4 }
        }
        // The button is hidden whenever its state is SHRUNK. Otherwise it shows while the user
        // scrolls up or while the first visible index is 4 or less. For example, at index 10
        // scrolling down it is hidden, at index 10 scrolling up it is shown, and at index 2 it is
        // shown either way.
        AnimatedVisibility(
            visible = state.createSavedSearchButtonState != CreateSavedSearchButtonState.SHRUNK && (scrollDirection == LazyListScrollDirection.UP || !displayCreateSavedSearchButton),
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it * 2 })
        ) {
            CreateSavedSearchButton(
                buttonState = state.createSavedSearchButtonState,
                onClick = onCreateSavedSearchClicked
            )
        }
    }
}

/**
 * Placeholder shown until the first items arrive. It draws one narrow, short bar the size of the
 * count line, then seven tall cards, with two grid units between each.
 */
@Composable
internal fun FeedSectionShimmer(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT),
        horizontalAlignment = Alignment.Start
    ) {
        ShimmerCard(
            modifier = Modifier.width(ProductTheme.dimensions.TWELVE_GRID_UNIT),
            height = ProductTheme.dimensions.TWO_GRID_UNIT
        )
        repeat(7) {
            ShimmerCard(
                height = ProductTheme.dimensions.SIXTEEN_GRID_UNIT
            )
        }
    }
}

/**
 * Public entry point. By default the list states are remembered here, and a caller can pass its
 * own to keep or control the scroll positions.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultsScreen(
    state: SearchResultsScreenState,
    onViewEvent: (SearchResultsEvent) -> Unit,
    contentListState: LazyListState = rememberLazyListState(),
    galleryListState: LazyListState = rememberLazyListState(),
) {
    Scaffold(
        backgroundColor = ProductTheme.colors.surface
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Disables the overscroll effect for the search results content.
            CompositionLocalProvider(
                LocalOverscrollConfiguration provides null
            ) {
                // Passes the single onViewEvent sink together with both list states, inside the
                // no-overscroll scope.
                SearchResultsScreenContentHost(
                    state = state,
                    onViewEvent = onViewEvent,
                    contentListState = contentListState,
                    galleryListState = galleryListState
                )
            }
        }
    }
}

/**
 * The title is forced onto one line and cut with an ellipsis instead of wrapping.
 */
@Composable
internal fun ScreenTitleText() {
    Text(
        text = stringResource(R.string.search_results_screen_title),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = ProductTheme.typography.h2.copy(
            color = AtomColors.Shades.base20,
            fontWeight = FontWeight.Light
        )
    )
}

@Composable
internal fun TotalResultsText(count: Int) {
    // The count is grouped in threes with an apostrophe, so 1234567 prints as "1'234'567". The
    // other symbols come from the default locale. The count is an Int, so the optional ".##"
    // fraction never appears. A new formatter is built on every recomposition.
    val numberFormat = DecimalFormat("###,###.##").apply {
        decimalFormatSymbols = DecimalFormatSymbols.getInstance().apply {
            groupingSeparator = '\''
        }
    }
    // The "total_results" tag lets UI tests find this text.
    Text(
        text = stringResource(
            R.string.total_items_count_label,
            numberFormat.format(count)
        ),
        modifier = Modifier.testTag("total_results"),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = ProductTheme.typography.body2.copy(
            color = AtomColors.Shades.greyscale50,
            fontWeight = FontWeight.Normal
        )
    )
}

/**
 * Spinner row at the end of the feed while more pages can arrive.
 */
@Composable
internal fun LoadingIndicatorItem() {
    // Padding is applied before fillMaxWidth, so the row fills the width inside a four-grid-unit
    // margin and centres the spinner horizontally.
    Row(
        modifier = Modifier.padding(ProductTheme.dimensions.FOUR_GRID_UNIT).fillMaxWidth().testTag("loading_indicator"),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed size of four grid units with a thin 2dp stroke keeps the spinner small and the
        // same at every screen width.
        CircularProgressIndicator(
            modifier = Modifier.size(ProductTheme.dimensions.FOUR_GRID_UNIT),
            color = AtomColors.Shades.greyscale20,
            strokeWidth = 2.dp,
        )
    }
}
