/*
 * A three-argument composable body that ignores its animated-visibility scope, composer and flag
 * arguments and shows the shimmer screen with the captured event callback.
 */
package ch.tutti.public_profile.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer

internal class PublicProfileContentShimmerLambda(
    private val onViewEvent: (PublicProfileEvent) -> Unit
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        p1: AnimatedVisibilityScope,
        p2: Composer,
        p3: Int
    ) {
        ShimmerScreen(onViewEvent)
    }
}
