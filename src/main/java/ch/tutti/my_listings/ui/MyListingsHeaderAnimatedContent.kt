/*
 * Draws the listings header as a composable object that is called from an animated-visibility
 * slot. It lays out a title row whose trailing controls fade in and out with the screen state.
 * Those trailing controls get only the event callback, so their actions reach the screen's owner
 * through the same channel as every other event here.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.my_listings.R

internal class MyListingsHeaderAnimatedContent(
    private val screenState: MyListingsScreenState,
    private val onViewEvent: (MyListingsEvent) -> Unit,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) = with(animatedVisibilityScope) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight of 1f makes the title fill all width the trailing content leaves, so it
            // stays pinned to the row's end.
            Text(
                text = stringResource(id = R.string.my_ads),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = ProductTheme.dimensions.TWO_GRID_UNIT),
                style = ProductTheme.typography.h2,
            )

            // Visibility follows isDataShown on each recomposition; when that turns false, the
            // content fades out before it leaves the layout.
            AnimatedVisibility(
                visible = screenState.isDataShown(),
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                DataShownContent(
                    onViewEvent = onViewEvent,
                )
            }
        }
    }
}
