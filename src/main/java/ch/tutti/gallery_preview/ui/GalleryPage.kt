/*
 * Draws one page of the gallery pager. Pages 0 until images.size each show an image, and page
 * images.size is the banner ad slot. Image pages load the path asynchronously with Coil and rotate
 * it by the EXIF orientation recorded in screenState.rotations. If loading fails, they fall back
 * to a placeholder drawable.
 */
package ch.tutti.gallery_preview.ui

import android.media.ExifInterface
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ch.tutti.advertising.compose.Ad
import ch.tutti.gallery_preview.R
import coil.compose.AsyncImage

@Suppress("detekt:LongMethod")
@Composable
internal fun PagerScope.GalleryPage(
    screenState: GalleryScreenState,
    onViewEvent: (GalleryEvent) -> Unit,
    page: Int,
) {
    // The page after the last image holds the banner ad
    if (page == screenState.images.size) {
        // With ads off, the extra page stays empty. With ads on, a loaded bannerAd is shown, and
        // otherwise BannerAdPlaceholder is shown with onViewEvent.
        if (screenState.showAds) {
            screenState.bannerAd?.let { bannerAd ->
                Ad(displayableAd = bannerAd)
            } ?: BannerAdPlaceholder(onViewEvent)
        }
    } else {
        val path: String = screenState.images[page]
        val rotation = when (screenState.rotations?.get(path)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The image is always as wide as the screen. For 90 or 270 degrees its height is also
            // set to the screen width, which makes it a square, so rotating it keeps the same
            // footprint. For example, a 360x640 dp screen gives a 360x360 box for rotated images
            // and 360x640 otherwise.
            AsyncImage(
                model = path,
                contentDescription = null,
                modifier = Modifier
                    .width(LocalConfiguration.current.screenWidthDp.dp)
                    .height(
                        if (rotation % 180 == 0f) {
                            LocalConfiguration.current.screenHeightDp.dp
                        } else {
                            LocalConfiguration.current.screenWidthDp.dp
                        },
                    )
                    .rotate(rotation),
                error = painterResource(id = R.drawable.icon_placeholder_v),
            )
        }
    }
}
