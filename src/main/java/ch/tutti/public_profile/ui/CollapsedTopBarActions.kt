/*
 * Supplies the collapsed top bar's actions as a RowScope composable lambda that renders
 * ToolbarActions with the screen state and event callback given at construction.
 */
package ch.tutti.public_profile.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private class CollapsedTopBarActions(
    private val screenState: PublicProfileScreenState,
    private val onViewEvent: (PublicProfileEvent) -> Unit,
) : @Composable RowScope.() -> Unit {
    @Composable
    override operator fun invoke(collapsedTopBar: RowScope) {
        ToolbarActions(
            screenState = screenState,
            onViewEvent = onViewEvent,
        )
    }
}
