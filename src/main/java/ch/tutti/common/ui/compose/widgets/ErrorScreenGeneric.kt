package ch.tutti.common.ui.compose.widgets

import androidx.compose.runtime.Composable

/**
 * Calls with no arguments, so every parameter takes its default value.
 */
private val lambda1: @Composable () -> Unit =
    {
        ErrorScreenGeneric()
    }
