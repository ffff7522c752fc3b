package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * A fixed 100.dp height, since the card has no content to size it.
 */
private val lambda1: @Composable () -> Unit =
    {
        ShimmerCard(
            height = 100.dp,
        )
    }
