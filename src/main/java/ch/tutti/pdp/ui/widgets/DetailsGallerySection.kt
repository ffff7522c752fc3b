/*
 * Renders a product-details image gallery as a horizontal carousel, or as a bordered placeholder
 * when there are no images. DetailsGallerySection chooses between EmptyPlaceholder and
 * GalleryCarousel and passes both an image height of half the screen height. GalleryCarousel lays
 * out one CarouselItem per image. When ads are enabled and there are at least two images, it adds
 * a last slot that holds either the banner ad or AdFreePlaceholder. Each CarouselItem keeps its
 * load result in saveable state and draws a fixed-width bordered frame until loading succeeds;
 * after that the image sizes itself from its height, and network loads also get a one-off fading
 * shimmer. The caller owns the LazyListState, so it can read or control the scroll position.
 */
package ch.tutti.pdp.ui.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.compose.Ad
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ShimmerCard
import ch.tutti.common_domain.entities.listing.legacy.ImageUrl
import ch.tutti.pdp.R
import coil.compose.AsyncImage

@Composable
fun DetailsGallerySection(
    list: List<ImageUrl>?,
    ad: BannerAd?,
    listState: LazyListState,
    showAd: Boolean,
    onImageClicked: (Int) -> Unit,
    onAdLearnMoreClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    val configuration = LocalConfiguration.current
    // remember has no key, so the height is taken once from the first composition's configuration
    // and then reused; a screen 800dp high gives a 400dp image height.
    val imageHeight = remember { (configuration.screenHeightDp / 2).dp }
    // A null list and an empty list both lead to the placeholder.
    if (list.isNullOrEmpty()) {
        EmptyPlaceholder(modifier = modifier, height = imageHeight)
    } else {
        GalleryCarousel(
            list = list,
            ad = ad,
            imageHeight = imageHeight,
            state = listState,
            showAd = showAd,
            onImageClicked = onImageClicked,
            onAdLearnMoreClicked = onAdLearnMoreClicked
        )
    }
}

@Composable
internal fun AdFreePlaceholder(onAdLearnMoreClicked: () -> Unit, modifier: Modifier = Modifier) {
    // The Box centres a square background image, and a square column of title, badge, subtitle and
    // button is overlaid on it. Both children get their height from the full width through
    // aspectRatio(1f), inside whatever size the caller gives.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            painter = painterResource(R.drawable.ad_free_bg),
            contentDescription = null
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
            // The title text and the badge image sit side by side, separated by half a grid unit,
            // with their tops aligned.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    stringResource(R.string.product_gallery_ad_fallback_title),
                    style = ProductTheme.typography.body1
                        .copy(
                            color = AtomColors.System.textPrimary,
                            fontSize = 22.sp
                        )
                )
                Spacer(Modifier.width(ProductTheme.dimensions.HALF_GRID_UNIT))
                Image(
                    modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
                    painter = painterResource(R.drawable.tutti_plus_banner),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
            Spacer(Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))

            Text(
                modifier = Modifier.padding(horizontal = ProductTheme.dimensions.ONE_GRID_UNIT),
                text = stringResource(R.string.gallery_ad_fallback_subtitle),
                style = ProductTheme.typography.body1
                    .copy(
                        color = AtomColors.System.textSecondary,
                        fontSize = 16.sp
                    ),
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(ProductTheme.dimensions.ONE_GRID_UNIT))
            // The button only forwards the tap to onAdLearnMoreClicked; any navigation is left to
            // the caller.
            Button(onClick = onAdLearnMoreClicked) {
                Text(stringResource(R.string.gallery_ad_fallback_button), textAlign = TextAlign.Center)
            }
        }
    }
}

@Composable
private fun EmptyPlaceholder(modifier: Modifier, height: Dp) {
    // The border is drawn before the clip, and both use the same 12dp rounded shape, so the
    // outline follows the clipped corners.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = ProductTheme.dimensions.TWO_GRID_UNIT,
                vertical = ProductTheme.dimensions.HALF_GRID_UNIT
            )
            .border(BorderStroke(2.dp, AtomColors.Shades.greyscale90), RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center
    ) {
        // The image uses the same height as carousel images, so the empty state takes the same
        // vertical space as a loaded gallery.
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            contentScale = ContentScale.Crop,
            painter = painterResource(R.drawable.icon_placeholder_v),
            contentDescription = null,
        )
    }
}

@Composable
private fun GalleryCarousel(
    modifier: Modifier = Modifier,
    list: List<ImageUrl>,
    ad: BannerAd?,
    imageHeight: Dp,
    state: LazyListState,
    showAd: Boolean,
    onImageClicked: (Int) -> Unit,
    onAdLearnMoreClicked: () -> Unit
) {
    val gridUnits = ProductTheme.dimensions.TWO_GRID_UNIT
    val maxScreenSize = LocalConfiguration.current.screenWidthDp.dp
    // The content width is the screen width minus the horizontal padding on both sides. If
    // TWO_GRID_UNIT were 16dp, a 360dp-wide screen would give 360 - 32 = 328dp.
    val contentFullWidth = maxScreenSize - (gridUnits.times(2))
    // The ad slot needs at least two images, so a gallery with one image never shows an ad or its
    // fallback.
    val shouldDisplayAd = showAd && list.size >= 2

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = ProductTheme.dimensions.HALF_GRID_UNIT),
        horizontalArrangement = Arrangement.spacedBy(ProductTheme.dimensions.TWO_GRID_UNIT),
        contentPadding = PaddingValues(horizontal = gridUnits),
        state = state
    ) {
        // Each image becomes its own unkeyed item, so items are identified by position. The index
        // captured here is what onImageClicked receives.
        list.forEachIndexed { index, value ->
            item {
                CarouselItem(
                    imageUrl = value.value,
                    imageHeight = imageHeight,
                    contentFullWidth = contentFullWidth,
                    onClicked = { onImageClicked(index) }
                )
            }
        }
        // The ad slot is added after the loop, so it is always the last item in the row.
        if (shouldDisplayAd) {
            item {
                // With no ad object, the fallback is shown at the same size an ad would get.
                if (ad == null) {
                    AdFreePlaceholder(
                        modifier = Modifier
                            .width(contentFullWidth)
                            .height(imageHeight),
                        onAdLearnMoreClicked = onAdLearnMoreClicked
                    )
                } else {
                    // The fixed-size Box keeps the ad slot as large as one full-width page and
                    // centres the ad inside it.
                    Box(
                        modifier = Modifier
                            .width(contentFullWidth)
                            .height(imageHeight),
                        contentAlignment = Alignment.Center,
                    ) {
                        Ad(displayableAd = ad)
                    }
                }
            }
        }
    }
}

@Composable
private fun CarouselItem(
    modifier: Modifier = Modifier,
    imageUrl: String,
    imageHeight: Dp,
    contentFullWidth: Dp,
    onClicked: () -> Unit,
) {
    // The unloaded frame is one TWO_GRID_UNIT narrower than the content width, so the next item
    // shows at the edge while images load.
    val placeholderWidth =
        contentFullWidth - ProductTheme.dimensions.TWO_GRID_UNIT
    // The grey painter is remembered so that recompositions reuse one instance instead of creating
    // a new painter each time.
    val placeholderPainter = remember { ColorPainter(AtomColors.Shades.greyscale90) }
    // Both values use rememberSaveable, so they are restored with the item's saved state and are
    // not reset when the item is recomposed.
    var imageLoadedInfo by rememberSaveable { mutableStateOf(LoadedImageInfo.Initial) }
    var shimmerFinished by rememberSaveable { mutableStateOf(false) }

    // animateContentSize animates the Box from the fixed frame width to the loaded image's own
    // width.
    Box(
        modifier = modifier
            .wrapContentSize()
            .animateContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Before a successful load, the image has a fixed width, a border and Crop scaling, and it
        // is not clickable. After the load it keeps only its height, lets FillHeight set the width
        // from the aspect ratio, and becomes clickable. If loading fails, the error drawable shows
        // and isLoaded stays false, so the frame stays bordered and taps do nothing.
        AsyncImage(
            modifier =
            if (imageLoadedInfo.isLoaded) {
                Modifier
                    .height(imageHeight)
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(onClick = onClicked)
            } else {
                Modifier
                    .height(imageHeight)
                    .width(placeholderWidth)
                    .border(BorderStroke(2.dp, AtomColors.Shades.greyscale90), RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp))
            },
            model = imageUrl,
            contentDescription = null,
            contentScale = if (imageLoadedInfo.isLoaded) ContentScale.FillHeight else ContentScale.Crop,
            placeholder = placeholderPainter,
            error = painterResource(R.drawable.icon_placeholder_v),
            onSuccess = {
                imageLoadedInfo = LoadedImageInfo(
                    isLoaded = true,
                    intrinsicWidth = it.painter.intrinsicSize.width,
                    intrinsicHeight = it.painter.intrinsicSize.height,
                    source = it.result.dataSource
                )
            }
        )
        if (imageLoadedInfo.isLoadedFromNetwork) {
            // The width keeps the image's aspect ratio at the fixed display height: intrinsicWidth
            // * imageHeight / intrinsicHeight. A 1200 by 800 image shown 400 high gives 1200 * 400
            // / 800 = 600. The value is recalculated only when imageLoadedInfo changes.
            val calculatedImageWidth = remember(imageLoadedInfo) {
                imageLoadedInfo.intrinsicWidth * imageHeight.value / imageLoadedInfo.intrinsicHeight
            }
            // The shimmer is shown only until the first composition after a network load.
            AnimatedVisibility(
                visible = !shimmerFinished,
                enter = fadeIn(animationSpec = tween(durationMillis = 0)),
                exit = fadeOut()
            ) {
                // The shimmer matches the displayed image's width, height and corner shape and is
                // laid over it at the top start.
                ShimmerCard(
                    modifier = Modifier
                        .width(calculatedImageWidth.dp),
                    height = imageHeight,
                    shape = RoundedCornerShape(12.dp),
                )
            }
            // This flag is set during the same composition that first shows the shimmer. The next
            // composition then sets visible to false, so the card appears at once (0 ms enter) and
            // then plays its fade-out. Because the flag is saveable, a restored item does not show
            // the shimmer again.
            shimmerFinished = true
        }
    }
}
