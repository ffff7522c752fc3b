/*
 * Builds a one-row top app bar: the navigation icon first, then a title slot that takes all the
 * width left over, then any actions at the end. Elevation defaults to zero and the background to
 * the theme surface colour.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors

@Composable
fun SingleRowAppBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    titleComposable: (@Composable () -> Unit)? = null,
    elevation: Dp = 0.dp,
    backgroundColor: Color = ProductTheme.colors.surface,
    navigationIcon: @Composable () -> Unit,
    actions: (@Composable RowScope.() -> Unit)? = null
) {
    TopAppBar(modifier = modifier, backgroundColor = backgroundColor, elevation = elevation) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            navigationIcon()
            // A plain title takes priority over titleComposable, so if both are passed only the
            // text is shown.
            if (title != null) {
                val style = ProductTheme.typography.h4.copy(
                    color = AtomColors.System.textPrimary,
                    fontWeight = FontWeight.Normal
                )
                // Weight 1 gives the text the width the icon and actions leave, so a long title is
                // cut to one line with an ellipsis rather than pushing the actions out.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style
                )
            } else if (titleComposable != null) {
                Box(modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart) {
                    titleComposable()
                }
            } else {
                // With no title of either kind, the spacer still fills the free width and keeps
                // the actions at the far end.
                Spacer(Modifier.weight(1f))
            }
            actions?.invoke(this)
        }
    }
}
