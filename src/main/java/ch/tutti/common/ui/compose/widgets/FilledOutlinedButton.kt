package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable

/**
 * Idle state: only the required text and click handler are given.
 */
private val lambda1: @Composable () -> Unit = {
    FilledOutlinedButton(
        textToDisplay = "Text",
        onClick = { },
    )
}

/**
 * Same text with isLoading set, for comparison against the idle button above.
 */
private val lambda2: @Composable () -> Unit = {
    FilledOutlinedButton(
        textToDisplay = "Text",
        isLoading = true,
        onClick = { },
    )
}
