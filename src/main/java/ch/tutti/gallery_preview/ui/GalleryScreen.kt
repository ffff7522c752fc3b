/*
 * Builds a Jetpack Compose full-screen gallery. GalleryScreen puts GalleryContent inside a
 * Scaffold. GalleryContent shows a horizontal pager of pages inside a ZoomableBox, with an overlay
 * and a bottom stack of preview list and edit options laid over it. One pager state, one list
 * state and one coroutine scope are shared by the preview list and the edit options, and every
 * change of the current page is reported through PageChangeCollector. ImageCard, ActionItem and
 * BannerAdPlaceholder are the smaller building blocks, and the last of these embeds an inflated
 * Android view.
 */
package ch.tutti.gallery_preview.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.common.ui.compose.theme.atom.AtomColors
import ch.tutti.common.ui.compose.widgets.ZoomableBox
import ch.tutti.gallery_preview.R
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Lays out the pager first and then the overlays in the Box, so later children draw on top of it;
 * whether each overlay shows depends on isImmersive, hasZoomed, isListPreviewVisible and
 * showEditOptions.
 */
@Suppress("LongMethod", "ComplexMethod")
@Composable
private fun GalleryContent(
    modifier: Modifier = Modifier,
    state: GalleryScreenState,
    onViewEvent: (GalleryEvent) -> Unit
) {
    // Scoped to this composition and handed to the preview list and edit options, so coroutines
    // launched from them are cancelled when GalleryContent leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Starts at the same index as the pager, so at first the thumbnail list and the pager point at
    // the same image.
    val listState = rememberLazyListState(state.initialPosition)

    // When showAds is true one extra page is appended after the images for the ad, e.g. 5 images
    // give 6 pages and the ad sits at index 5. Keyed on images and showAds, so a change to either
    // recomputes the count.
    val pageCount = remember(state.images, state.showAds) {
        state.images.size + if (state.showAds) 1 else 0
    }

    // Set by ZoomableBox through onScaleChanged; while it is true, paging by swipe is off and the
    // bottom controls are hidden. It is held with remember, so it resets to false if the
    // composable is recreated.
    var hasZoomed by remember { mutableStateOf(false) }

    // The pageCount lambda reads the remembered count, so the pager follows a change to images or
    // showAds without a new pager state.
    val pagerState = rememberPagerState(
        initialPage = state.initialPosition,
        pageCount = { pageCount }
    )

    // Keyed on pagerState only, so the collector keeps the onViewEvent it got when the effect
    // started. snapshotFlow emits the starting page first, and distinctUntilChanged then drops any
    // repeats of the same index.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect(PageChangeCollector(onViewEvent))
    }

    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Zoom is turned off only on the ad page. For example, with showAds true and 5 images,
        // pageCount is 6 and page 5 cannot be zoomed; with showAds false zoom is always enabled.
        ZoomableBox(
            enabled = !state.showAds || pagerState.currentPage != pageCount - 1,
            onScaleChanged = { hasZoomed = it },
            onClick = { onViewEvent(GalleryEvent.ImagePreviewClicked) }
        ) {
            // Setting beyondViewportPageCount to pageCount keeps every page composed on both sides
            // of the visible one. Scroll is blocked while zoomed so that drag gestures pan the
            // image instead of changing the page.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .background(AtomColors.Shades.greyscale00)
                    .align(Alignment.Center),
                beyondViewportPageCount = pageCount,
                userScrollEnabled = !hasZoomed
            ) { page ->
                GalleryPage(
                    screenState = state,
                    page = page,
                    onViewEvent = onViewEvent,
                )
            }
        }

        // The top overlay fades out in immersive mode.
        AnimatedVisibility(
            visible = !state.isImmersive,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            GalleryOverlay(
                onViewEvent = onViewEvent
            )
        }

        // The bottom controls hide in immersive mode and also while an image is zoomed.
        AnimatedVisibility(
            visible = !state.isImmersive && !hasZoomed,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AnimatedVisibility(
                    visible = state.isListPreviewVisible
                ) {
                    GalleryPreviewList(
                        listState = listState,
                        state = state,
                        pagerState = pagerState,
                        coroutineScope = coroutineScope,
                    )
                }

                // The gap is one grid unit smaller when the edit options are shown beneath it.
                val spaceHeight =
                    if (state.showEditOptions) ProductTheme.dimensions.THREE_GRID_UNIT
                    else ProductTheme.dimensions.FOUR_GRID_UNIT

                Spacer(modifier = Modifier.size(spaceHeight))

                AnimatedVisibility(visible = state.showEditOptions) {
                    GalleryEditOptions(
                        state = state,
                        onViewEvent = onViewEvent,
                        pagerState = pagerState,
                        coroutineScope = coroutineScope,
                        listState = listState
                    )
                }
            }
        }
    }
}

/**
 * A 94dp square thumbnail. Its border is visible only when isFullyVisible is true, and the
 * clickable is applied after the clip, so the touch ripple stays inside the rounded shape.
 */
@Composable
internal fun ImageCard(
    modifier: Modifier = Modifier,
    imagePath: String,
    onClick: () -> Unit,
    isFullyVisible: Boolean,
    rotationAngle: Float,
) {
    Box(
        modifier = modifier
            .size(94.dp)
            .border(
                width = 1.dp,
                color = if (isFullyVisible) AtomColors.Shades.greyscale100 else Color.Transparent,
                shape = ProductTheme.shapes.medium
            )
            .clip(ProductTheme.shapes.medium)
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart
    ) {
        val errorPlaceholder = painterResource(R.drawable.icon_placeholder_v)
        // The rotation is applied inside the clipped Box, so any corners pushed out by an angle
        // such as 45f are cut off at the card edge.
        AsyncImage(
            model = imagePath,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .rotate(rotationAngle),
            contentScale = ContentScale.Crop,
            error = errorPlaceholder,
            placeholder = painterResource(R.drawable.icon_placeholder_v),
        )
    }
}

/**
 * weight(1f) gives each item an equal share of the Row's width, and heightIn makes items with
 * short labels keep a height of at least 78dp.
 */
@Composable
internal fun RowScope.ActionItem(
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .heightIn(min = 78.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))

        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(ProductTheme.dimensions.THREE_GRID_UNIT),
            tint = AtomColors.Shades.base90
        )

        Text(
            text = stringResource(textRes),
            style = ProductTheme.typography.subtitle1.copy(
                color = AtomColors.Shades.base90,
                lineHeight = ProductTheme.typography.subtitle1.fontSize
            ),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.size(ProductTheme.dimensions.ONE_GRID_UNIT))
    }
}

/**
 * Embeds an inflated placeholder layout in place of an ad and routes its learn-more button to
 * OpenSubscriptionsClicked.
 */
@Composable
internal fun BannerAdPlaceholder(
    onViewEvent: (GalleryEvent) -> Unit,
) {
    val context = LocalContext.current
    val adView = remember {
        // Inflated once per composition. With a null parent the attach flag has no effect, and the
        // inflated view itself is returned.
        LayoutInflater.from(context).inflate(
            R.layout.ad_free_placeholder,
            null,
            true
        )
    }

    // Keyed on onViewEvent, so a new handler produces a new update lambda and the button listener
    // is set again with it.
    val adViewUpdate = remember<View.() -> Unit>(onViewEvent) {
        {
            // The layout must contain btnLearnMore as a Button; otherwise setOnClickListener is
            // called on null and throws.
            findViewById<Button>(R.id.btnLearnMore).setOnClickListener {
                onViewEvent(GalleryEvent.OpenSubscriptionsClicked)
            }
        }
    }

    // The factory returns the remembered view, so the same inflated instance is reused rather than
    // inflated again.
    AndroidView(
        factory = { adView },
        update = adViewUpdate,
    )
}

/**
 * Entry point for the Gallery Screen.
 * Handles the top-level [Scaffold] layout.
 *
 * @param screenState The current screen state.
 * @param onViewEvent Lambda to handle user interactions.
 */
@Composable
fun GalleryScreen(
    screenState: GalleryScreenState,
    onViewEvent: (GalleryEvent) -> Unit
) {
    // The Scaffold's inner padding is passed down to the content, and the background uses the same
    // shade as the pager.
    Scaffold(
        backgroundColor = AtomColors.Shades.greyscale00
    ) { innerPadding ->
        GalleryContent(
            modifier = Modifier.padding(innerPadding),
            state = screenState,
            onViewEvent = onViewEvent
        )
    }
}
