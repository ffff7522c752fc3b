package ch.tutti.messaging.ui.report.result

import androidx.compose.runtime.Composable

// Report result screen content for each of the two result states.
internal object `ComposableSingletons$ReportResultScreenKt` {
    /**
     * Renders the screen with ReportResultState(true), so both state values can be shown with
     * no-op event handling.
     */
    internal var `lambda-1`: @Composable () -> Unit = {
        ReportResultScreen(
            onEvent = {},
            state = ReportResultState(true)
        )
    }

    /**
     * Same screen with ReportResultState(false).
     */
    internal var `lambda-2`: @Composable () -> Unit = {
        ReportResultScreen(
            onEvent = {},
            state = ReportResultState(false)
        )
    }
}
