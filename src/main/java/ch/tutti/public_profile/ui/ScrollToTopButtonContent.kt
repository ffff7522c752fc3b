/*
 * Supplies the content of an animated-visibility block: a scroll-to-top button that reports
 * PublicProfileEvent.ScrollToTop when clicked.
 */
package ch.tutti.public_profile.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.widgets.ScrollToTopButton

private class ScrollToTopButtonContent(
    private val onViewEvent: (PublicProfileEvent) -> Unit,
) : @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        ScrollToTopButton(
            modifier = Modifier.padding(ProductTheme.dimensions.TWO_GRID_UNIT),
            onClick = { onViewEvent(PublicProfileEvent.ScrollToTop) },
        )
    }
}
