/*
 * Composable body that applies the captured padding values to the profile content. It passes the
 * screen state, event callback and list state through unchanged, and it skips itself when the
 * composer allows.
 */
package ch.tutti.public_profile.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class PublicProfileScreenContentLambda(
    private val paddingValues: PaddingValues,
    private val screenState: PublicProfileScreenState,
    private val onViewEvent: (PublicProfileEvent) -> Unit,
    private val listState: LazyListState
) : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((p2 and 0xb) != 2 || !p1.skipping) {
            // The padding reaches the content only through its modifier. The list state is
            // forwarded so that scroll position stays with the caller.
            PublicProfileContent(
                modifier = Modifier
                    .padding(
                        paddingValues = paddingValues
                    ),
                screenState = screenState,
                onViewEvent = onViewEvent,
                listState = listState
            )
        } else {
            // Skipping leaves the previously composed content for this group in place.
            p1.skipToGroupEnd()
        }
    }
}
