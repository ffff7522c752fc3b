/*
 * Renders the email-sent screen for design-time previews with a sample description long enough to
 * wrap. An empty trailing lambda is passed, so nothing reacts to input.
 */
package ch.tutti.authentication.ui.emailsent

import androidx.compose.runtime.Composable

@PreviewTuttiDevices
@Composable
private fun EmailSentScreenPreview() {
    EmailSentScreen(
        screenState = EmailSentScreenState(
            title = "Super, now one more step!",
            description = "You just gotta do some really long action" +
                " that takes two lines to comprehensively explain!",
        )
    ) {}
}
