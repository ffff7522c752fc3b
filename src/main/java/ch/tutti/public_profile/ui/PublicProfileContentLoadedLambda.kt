/*
 * Content for the loaded state of an animated section. It ignores the visibility scope and draws
 * the loaded profile with the captured state, callback and list state.
 */
package ch.tutti.public_profile.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

internal class PublicProfileContentLoadedLambda(
    private val screenState: PublicProfileScreenState,
    private val onViewEvent: (PublicProfileEvent) -> Unit,
    private val listState: LazyListState
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        p1: AnimatedVisibilityScope,
        p2: Composer,
        p3: Int
    ) {
        // Both items and profile must be non-null. If either is missing, this content emits
        // nothing.
        if (screenState.items != null && screenState.publicProfile != null) {
            LoadedProfileContent(screenState, onViewEvent, listState)
        }
    }
}
