/*
 * Loads a badge image from a URL with Coil and crops it to fill the bounds set by the given
 * modifier; if loading fails, the local drawable is shown instead.
 */
package ch.tutti.common.ui.compose.widgets

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import coil.compose.AsyncImage

@Composable
fun BadgeWithFallback(
    badgeUrl: String,
    @DrawableRes fallbackRes: Int,
    modifier: Modifier = Modifier
) {
    AsyncImage(
        model = badgeUrl,
        contentDescription = null,
        modifier = modifier,
        error = painterResource(fallbackRes),
        contentScale = ContentScale.Crop
    )
}
