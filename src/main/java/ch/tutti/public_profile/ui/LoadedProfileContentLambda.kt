/*
 * Draws the loaded public profile as three layers: a scrolling list, a collapsing top bar and a
 * bottom-end element that appears only while the bar is collapsed. The constructor captures the
 * list state, the box scope, the screen state, the event callback, the toolbar color and the
 * collapse state. Invoke reads them each time it composes. The same collapse flag drives both the
 * top bar and the bottom-end element, so they switch together. The list is emitted first and the
 * other two after it, so in a box they are drawn over the list.
 */
package ch.tutti.public_profile.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.CollapsedTopBar

class LoadedProfileContentLambda(
    private val listState: LazyListState,
    private val boxScope: BoxScope,
    private val screenState: PublicProfileScreenState,
    private val onViewEvent: (PublicProfileEvent) -> Unit,
    private val toolbarColor: Color,
    private val isCollapsedState: State<Boolean>
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((p2 and 0xb) != 2 || !p1.skipping) {
            // The list scrolls through the caller's list state, so its scroll position survives
            // recomposition and can also be read outside this block. Its bottom content padding
            // leaves room below the last row.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = ProductTheme
                        .colors.surface
                    ),
                state = listState,
                contentPadding = PaddingValues(bottom = ProductTheme
                    .dimensions.TEN_GRID_UNIT
                )
            ) {
                // The header is always the first row, whatever the listings hold.
                item {
                    LoadedProfileHeader(screenState, onViewEvent)
                }
                // The empty and non-empty checks exclude each other, so exactly one of the two
                // branches adds rows. For example, an empty list gives two rows: the header and
                // the no-listings row.
                if (screenState.items.list.isEmpty()) {
                    item {
                        NoListingsItem()
                    }
                }
                if (screenState.items.list.isNotEmpty()) {
                    // Each row is keyed by its id, so the ids in the list must be unique; the lazy
                    // list rejects duplicate keys.
                    items(
                        items = screenState.items.list,
                        key = { it.id },
                    ) {
                        // Each row gets the whole list and the screen state as well as its own
                        // element.
                        LoadedProfileItem(screenState.items.list, screenState, onViewEvent, it)
                    }
                    // The loading row is nested inside the non-empty branch. With an empty list
                    // and loadingMoreListings set to true, no loading row is shown.
                    if (screenState.loadingMoreListings) {
                        item {
                            EmptyLoadingListingsItem()
                        }
                    }
                }
            }
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .systemBarsPadding()
                    .fillMaxWidth()
            ) {
                // The title comes from the profile name, and the bar uses the given toolbar color
                // when it is collapsed.
                CollapsedTopBar(
                    collapsed = isCollapsedState.value,
                    title = screenState.publicProfile.name,
                    collapsedColor = toolbarColor,
                    navigationIcon = {
                        LoadedProfileNavIcon(onViewEvent)
                    },
                    actions = {
                        LoadedProfileActions(screenState, onViewEvent)
                    },
                )
            }
            // Alignment needs the captured box scope, because align is only available inside a
            // box. Entry and exit slide over half the element's own height: a 56 px element starts
            // 28 px below its resting place while it fades in.
            AnimatedVisibility(
                modifier = with(boxScope) { Modifier.align(alignment = Alignment.BottomEnd) },
                visible = isCollapsedState.value,
                enter = slideInVertically(
                    initialOffsetY = {
                        it / 2
                    }
                ) + fadeIn(),
                exit = slideOutVertically(
                    targetOffsetY = {
                        it / 2
                    }
                ) + fadeOut()
            ) {
                LoadedProfileAnimatedContent(onViewEvent)
            }
        } else {
            // Skipped groups keep their earlier output.
            p1.skipToGroupEnd()
        }
    }
}
