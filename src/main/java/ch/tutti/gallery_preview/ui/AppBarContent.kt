/*
 * Builds the gallery's top bar: a single-row app bar pinned to the top centre of its Box, whose
 * back button sends GalleryEvent.BackClicked through onViewEvent. GalleryOverlay wraps it in a
 * full-width Box so that the BoxScope receiver needed for align is available.
 */
package ch.tutti.gallery_preview.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.BackButton
import ch.tutti.common.ui.compose.widgets.SingleRowAppBar

@Composable
internal fun BoxScope.AppBarContent(
    onViewEvent: (GalleryEvent) -> Unit,
) {
    // The background is greyscale00 at 80% alpha, so whatever lies beneath the bar stays partly
    // visible.
    SingleRowAppBar(
        modifier = Modifier.align(Alignment.TopCenter),
        navigationIcon = {
            BackButton(
                tint = AtomColors.Shades.greyscale100,
                onClick = { onViewEvent(GalleryEvent.BackClicked) },
            )
        },
        backgroundColor = AtomColors.Shades.greyscale00.copy(alpha = 0.8f),
    )
}

/** What lies over the pictures while the gallery is not immersive: the bar with the back button. */
@Composable
internal fun GalleryOverlay(
    onViewEvent: (GalleryEvent) -> Unit,
) {
    androidx.compose.foundation.layout.Box(modifier = Modifier.fillMaxWidth()) {
        AppBarContent(onViewEvent = onViewEvent)
    }
}
