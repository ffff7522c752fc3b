/*
 * Wraps the filters section as a callable composable for an animated-visibility slot, passing the
 * screen state and event callback straight through.
 */
package ch.tutti.my_listings.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal class FiltersAnimatedContent(
    private val screenState: MyListingsScreenState,
    private val onViewEvent: (MyListingsEvent) -> Unit,
) {

    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) = with(animatedVisibilityScope) {
        // While items is null, nothing is drawn, so no filter events can be sent.
        if (screenState.items == null) return@with

        FiltersSection(
            screenState = screenState,
            onViewEvent = onViewEvent,
        )
    }
}
