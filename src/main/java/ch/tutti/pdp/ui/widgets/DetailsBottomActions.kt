/*
 * Shows the action bar at the bottom of the details screen, sliding it in from below while the
 * user scrolls up or once the list's end is reached, and sliding it out otherwise. What it holds
 * depends on the screen state: the owner's own listing gets management actions, any other listing
 * gets contact actions, and each tap is passed to the caller as a DetailsEvent.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.extensions.rememberBottomReached
import ch.tutti.common.ui.compose.extensions.rememberScrollingUp
import ch.tutti.pdp.ui.DetailsEvent
import ch.tutti.pdp.ui.DetailsScreenState

/**
 * Details bottom actions component, shown while scrolling up or once the bottom of the list is reached.
 *
 * @param screenState state of the details screen
 * @param listState state of the details list, used to decide visibility
 * @param onViewEvent receives the events triggered by the actions
 */
@Composable
public fun DetailsBottomActions(
    modifier: Modifier = Modifier,
    screenState: DetailsScreenState,
    listState: LazyListState,
    onViewEvent: (DetailsEvent) -> Unit,
) {
    // Both values are read through State delegates, so a change in either recomposes this function
    // and updates the visibility.
    val scrollingUp by listState.rememberScrollingUp()
    val bottomReached by listState.rememberBottomReached()

    // The offset lambdas receive the content's full height, so the bar starts and ends just below
    // its own bounds.
    AnimatedVisibility(
        modifier = modifier,
        visible = scrollingUp || bottomReached,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        // Owner actions take precedence, so reply info is ignored for personal listings.
        if (screenState.isPersonalListing) {
            DetailsManageAdOptions(
                onBumpClicked = { onViewEvent(DetailsEvent.SellFasterClicked) },
                onEditClicked = { onViewEvent(DetailsEvent.EditAdClicked) },
                onPauseClicked = { onViewEvent(DetailsEvent.PauseAdClicked) },
                onDeleteClicked = { onViewEvent(DetailsEvent.DeleteAdClicked) },
            )
        } else {
            // Without reply info nothing is drawn, and the animated container stays empty.
            if (screenState.itemWithReplyInfo != null) {
                DetailsContactOptions(
                    itemWithReplyInfo = screenState.itemWithReplyInfo,
                    isLoading = screenState.loadingPhoneInfo,
                    isFavoriteLoading = screenState.updatingFavorite,
                    onFavoriteToggled = { onViewEvent(DetailsEvent.FavoriteClicked) },
                    onMessageClicked = { onViewEvent(DetailsEvent.MessageClicked) },
                    onPhoneCallClicked = { onViewEvent(DetailsEvent.CallClicked) },
                    onPhoneCallOrSmsClicked = { onViewEvent(DetailsEvent.PhoneOptionsClicked) },
                    onExternalPlatformsClicked = { onViewEvent(DetailsEvent.ExternalPlatformsClicked) },
                )
            }
        }
    }
}
