/*
 * Renders a back button as a composable lambda object, and a click reports
 * PublicProfileEvent.BackClicked through the supplied event callback.
 */
package ch.tutti.public_profile.ui

import androidx.compose.runtime.Composable
import ch.tutti.common.ui.compose.widgets.BackButton

private class BackNavigationIcon(
    private val onViewEvent: (PublicProfileEvent) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        BackButton(
            onClick = { onViewEvent(PublicProfileEvent.BackClicked) },
        )
    }
}
