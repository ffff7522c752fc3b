/*
 * Shows the my-listings screen as pull-to-refresh content that fades between an empty view and a
 * scrolling list of item cards, all driven by a single screenState. User actions flow out only as
 * MyListingsEvent values through onViewEvent: a swipe sends RefreshListings, and reaching the list
 * bottom sends LoadMoreListings while more pages remain.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ch.tutti.common.ui.compose.extensions.OnBottomReached
import ch.tutti.common.ui.compose.theme.ProductTheme
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
internal fun AnimatedVisibilityScope.MyListingsRefreshContent(
    screenState: MyListingsScreenState,
    onViewEvent: (MyListingsEvent) -> Unit,
    listState: LazyListState,
) {
    // Nothing is drawn until items is non-null, which lets the lines below read items.list without
    // a null check.
    if (screenState.items == null) return

    // The refreshing flag follows screenState.loading, and the empty indicator lambda means no
    // refresh spinner is drawn.
    SwipeRefresh(
        state = rememberSwipeRefreshState(screenState.loading),
        onRefresh = { onViewEvent(MyListingsEvent.RefreshListings) },
        modifier = Modifier
            .fillMaxSize()
            .testTag("my_listings_refresh"),
        indicator = { _, _ -> },
    ) {
        // This condition and the one on the second block are exact opposites, so only one of the
        // empty view and the list shows at a time, cross-fading when the list empties or fills.
        AnimatedVisibility(
            visible = screenState.items.list.isEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            MyListingsEmptyView()
        }

        AnimatedVisibility(
            visible = screenState.items.list.isNotEmpty(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    top = ProductTheme.dimensions.TWO_GRID_UNIT,
                    bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
                ),
            ) {
                items(screenState.items.list) { item ->
                    ItemCard(item = item, onViewEvent = onViewEvent)
                }

                // The loading footer is appended as one extra row after the last card, only while
                // a further page is loading.
                if (screenState.loadingMoreListings) {
                    item { LoadingMoreListings() }
                }
            }

            // The bottom-reached callback is registered only while hasMorePages is true, so no
            // LoadMoreListings is sent after the last page.
            if (screenState.hasMorePages) {
                listState.OnBottomReached {
                    onViewEvent(MyListingsEvent.LoadMoreListings)
                }
            }
        }
    }
}
