/*
 * Renders the saved searches screen in Compose from an immutable SavedSearchesScreenState. It
 * reports every user action back as a SavedSearchesEvent through onViewEvent, so it holds no
 * screen logic of its own. SavedSearchesScreen builds the scaffold with a back button, a title and
 * pull-to-refresh, then passes the same state and callback to SavedSearchesContent. That content
 * picks among error, shimmer placeholder and data sections purely from the state's flags, each
 * fading in and out as its flag changes. Refreshing, navigation, opening and deleting a search are
 * all left to whoever handles the events.
 */
package ch.tutti.saved_searches.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.LargeAppBar
import ch.tutti.saved_searches.R
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
internal fun SavedSearchesScreen(
    state: SavedSearchesScreenState,
    onViewEvent: (SavedSearchesEvent) -> Unit
) {
    // The refresh indicator follows state.loading, so it stays visible only while the caller
    // reports loading; a pull by itself only emits Refresh.
    val swipeRefreshState = rememberSwipeRefreshState(state.loading)
    Scaffold(
        topBar = {
            LargeAppBar(
                Modifier.wrapContentHeight(),
                ProductTheme.colors.surface
            ) {
                Column {
                    Row {
                        // Back navigation is only emitted as BackClicked, and the test tag lets UI
                        // tests find this button.
                        IconButton(
                            onClick = { onViewEvent(SavedSearchesEvent.BackClicked) },
                            modifier = Modifier.testTag("saved_searches_back_button"),
                            content = {
                                Icon(
                                    painter = painterResource(id = ch.tutti.common.R.drawable.ic_back),
                                    contentDescription = "Back",
                                    tint = AtomColors.System.textPrimary
                                )
                            }
                        )
                    }
                    Row {
                        // weight(1f) gives the title the row's remaining width, and the padding
                        // lines it up with the grid spacing at start and bottom.
                        Text(
                            text = stringResource(id = R.string.saved_searches_activity_title),
                            modifier = Modifier
                                .weight(1f)
                                .padding(
                                    start = ProductTheme.dimensions.TWO_GRID_UNIT,
                                    bottom = ProductTheme.dimensions.TWO_GRID_UNIT
                                ),
                            style = ProductTheme.typography.h2
                        )
                    }
                }
            }
        }
    ) { paddingValues ->
        SwipeRefresh(
            state = swipeRefreshState,
            onRefresh = { onViewEvent(SavedSearchesEvent.Refresh) },
            modifier = Modifier.padding(paddingValues),
            indicator = { state, trigger ->
                JumpingDotsSwipeRefreshIndicator(
                    refreshState = state,
                    refreshTriggerDistance = trigger
                )
            }
        ) {
            // Pulling down anywhere over this content emits Refresh, and the content receives the
            // same state and callback unchanged.
            SavedSearchesContent(state, onViewEvent)
        }
    }
}

@Composable
internal fun SavedSearchesContent(
    state: SavedSearchesScreenState,
    onViewEvent: (SavedSearchesEvent) -> Unit
) {
    // Surface lays its children in a Box, so the three sections below stack in one place: any
    // whose flags are true show together, cross-fading as the flags change.
    Surface {
        // Shown whenever state.error is true, regardless of the other two flags, with a 16dp
        // spacer below the message.
        AnimatedVisibility(visible = state.error, enter = fadeIn(), exit = fadeOut()) {
            ErrorSection {
                Text(text = stringResource(id = R.string.load_failed))
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
        // Four fixed placeholder rows stand in for list items while isShimmerShown is true; each
        // row's text only sizes it, and its rounded dark background forms the bar.
        AnimatedVisibility(visible = state.isShimmerShown, enter = fadeIn(), exit = fadeOut()) {
            Shimmer {
                repeat(4) {
                    Text(
                        text = "placeholder",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(AtomColors.System.surfaceDark)
                    )
                }
            }
        }
        AnimatedVisibility(
            visible = state.isDataShown,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Even with isDataShown true, a null savedSearches renders nothing here, while an
            // empty list shows the empty content instead of a list.
            state.savedSearches?.let { searches ->
                if (searches.isEmpty()) {
                    SavedSearchesEmptyContent()
                } else {
                    // Taps on an item and on its delete control become SavedSearchClicked and
                    // DeleteSavedSearchClicked carrying that search, and the list only changes
                    // when a new state arrives.
                    SavedSearchesList(
                        items = searches,
                        onSavedSearchClick = { search ->
                            onViewEvent(SavedSearchesEvent.SavedSearchClicked(search))
                        },
                        onDeleteSavedSearchClick = { search ->
                            onViewEvent(SavedSearchesEvent.DeleteSavedSearchClicked(search))
                        }
                    )
                }
            }
        }
    }
}
