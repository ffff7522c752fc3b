/*
 * Draws the pull-to-refresh indicator for the given state, using the indicator height as the pull
 * distance that triggers a refresh.
 */
package ch.tutti.my_listings.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

@Composable
internal fun MyListingsScreenLambda10(
	it: SwipeRefreshState,
	indicatorHeight: Dp
) = SwipeRefreshIndicator(
	state = it,
	refreshTriggerDistance = indicatorHeight
)
