/*
 * Wraps any content in a Box that turns pull-down gestures into refresh requests and draws the
 * Material pull-refresh indicator over it. The refreshing flag comes from the caller, so the
 * indicator stays up until the caller passes false.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefresh(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    indicatorOffset: Dp,
    refreshingOffset: Dp,
    content: @Composable () -> Unit
) {
    // Tracks gesture progress; refreshingOffset is where the indicator rests while refreshing is
    // true.
    val state = rememberPullRefreshState(
        refreshing,
        onRefresh,
        refreshingOffset = refreshingOffset
    )

    Box(
        modifier = modifier
            .pullRefresh(state),
        contentAlignment = Alignment.TopCenter,
    ) {
        content()

        // Declared after content so it paints above it; indicatorOffset adds top padding, and the
        // tag lets UI tests find it.
        PullRefreshIndicator(
            refreshing = refreshing,
            state = state,
            modifier = Modifier
                .padding(top = indicatorOffset)
                .testTag("pull_to_refresh_indicator")
        )
    }
}
