package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable

/**
 * All three buttons present; the message contains an explicit line break.
 */
private val lambda1: @Composable () -> Unit = {
    MessageDialog(
        message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. \nInteger commodo convallis nulla a tempor.",
        positiveButton = "Ok",
        onPositiveClick = {},
        negativeButton = "Cancel",
        neutralButton = "Lorem ipsum",
        onDismissRequest = {},
    )
}

/**
 * No neutral button, so only positive and negative are shown.
 */
private val lambda2: @Composable () -> Unit = {
    MessageDialog(
        message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. \nInteger commodo convallis nulla a tempor.",
        positiveButton = "Ok",
        onPositiveClick = {},
        negativeButton = "Cancel",
        onDismissRequest = {},
    )
}

/**
 * Omits both negativeButton and onDismissRequest, so this call relies on their defaults.
 */
private val lambda3: @Composable () -> Unit = {
    MessageDialog(
        message = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. \nInteger commodo convallis nulla a tempor.",
        positiveButton = "Ok",
        onPositiveClick = {},
        neutralButton = "Lorem ipsum",
    )
}
