/*
 * Builds the two halves of a collapsing header. ExpandedTopBar is a full-width colored container
 * for whatever expanded content the caller supplies. CollapsedTopBar wraps SingleRowAppBar, and
 * the caller's isCollapsed flag drives both its title visibility and its elevation. Both default
 * to the theme surface color.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

/**
 * Applies no height or padding, so the caller's content alone sets the bar's size, and that
 * content is aligned to the top start corner.
 */
@Composable
fun ExpandedTopBar(
    color: Color = ProductTheme.colors.surface,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .background(color)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

@Composable
fun CollapsedTopBar(
    modifier: Modifier = Modifier,
    isCollapsed: Boolean,
    title: String? = null,
    color: Color = ProductTheme.colors.surface,
    navigationIcon: @Composable () -> Unit,
    actions: (@Composable RowScope.() -> Unit)? = null
) {
    // A collapsed bar gets a ONE_GRID_UNIT shadow; an expanded one gets 0.dp, so it lies flat with
    // no shadow.
    val elevation = if (isCollapsed) ProductTheme.dimensions.ONE_GRID_UNIT else 0.dp

    // Fills the width and pins the app bar to the bottom start; the height comes from the bar
    // itself unless the caller's modifier sets one.
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomStart,
    ) {
        // The title slot always holds the AnimatedVisibility wrapper, so the title fades in when
        // isCollapsed becomes true and fades out when it becomes false.
        SingleRowAppBar(
            navigationIcon = navigationIcon,
            titleComposable = {

                AnimatedVisibility(
                    visible = isCollapsed,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // A null title renders as an empty string through orEmpty, and a long title is
                    // cut to one line with an ellipsis; the "topbar_title" tag gives tests a
                    // handle on it.
                    Text(
                        modifier = Modifier
                            .testTag("topbar_title"),
                        text = title.orEmpty(),
                        style = ProductTheme.typography.h4.copy(
                            color = AtomColors.System.textPrimary,
                            fontWeight = FontWeight.Normal
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

            },
            actions = actions,
            elevation = elevation,
            backgroundColor = color,
        )
    }
}
