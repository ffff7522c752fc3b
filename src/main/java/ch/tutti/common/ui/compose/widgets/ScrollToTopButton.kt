package ch.tutti.common.ui.compose.widgets

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.runtime.Composable

/**
 * The decorative arrow has a null contentDescription, so accessibility services skip it.
 */
private val lambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowUpward,
        contentDescription = null,
    )
}

/**
 * Uses the button's default content, with only the required scroll callback.
 */
private val lambda2: @Composable () -> Unit = {
    ScrollToTopButton(
        scrollToTop = { },
    )
}
