/*
 * Draws a tappable favorite star but does not hold the favorite state itself. A tap calls onClick
 * with the negated isFavorite, and the icon only changes once the caller passes the new value
 * back.
 */
package ch.tutti.common.ui.compose.widgets.icon_button

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import ch.tutti.common.ui.R

@Composable
fun FavoriteButton(
    modifier: Modifier = Modifier,
    isFavorite: Boolean,
    onClick: (Boolean) -> Unit,
    withOutlinedIcon: Boolean = false,
) {
    // Rebuilt only when isFavorite or onClick changes, so a tap never reports a stale state. For
    // example, when isFavorite is true, a tap sends false.
    val onClickCallbackLambda = remember(key1 = isFavorite, key2 = onClick) {
        { onClick(!isFavorite) }
    }
    IconButton(
        onClick = onClickCallbackLambda,
        modifier = modifier.testTag("favorite_button"),
    ) {
        // Fades over 300 ms, and each side of the fade draws from its own isFav.
        Crossfade(targetState = isFavorite, animationSpec = tween(300), label = "favorite-icon-crossfade") { isFav ->
            if (isFav) {
                // Color.Unspecified keeps the drawable's own colors, and withOutlinedIcon picks
                // the outline star in both branches.
                Icon(
                    painter = painterResource(
                        if (withOutlinedIcon) R.drawable.ic_star_outline_selected else R.drawable.favorite_on,
                    ),
                    tint = Color.Unspecified,
                    contentDescription = "Favorite icon button",
                )
            } else {
                Icon(
                    painter = painterResource(
                        if (withOutlinedIcon) R.drawable.ic_star_outline else R.drawable.favorite_off,
                    ),
                    tint = Color.Unspecified,
                    contentDescription = "Non-favorite icon button",
                )
            }
        }
    }
}
