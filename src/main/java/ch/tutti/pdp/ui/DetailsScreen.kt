/*
 * Renders the listing details screen as a Scaffold with a toolbar and a Box of four overlays, each
 * faded in or out by its own flag on DetailsScreenState. The data overlay holds the scrolling list
 * of sections, the bottom actions and a translucent loading layer. Every user action becomes a
 * DetailsEvent sent through the single onViewEvent callback. One LazyListState is created at the
 * top and shared by the toolbar, the section list and the bottom actions, so all three see the
 * same scroll position. The section list also runs a one-time effect that requests ads the first
 * time the user scrolls either the gallery or the sections.
 */
package ch.tutti.pdp.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview

import ch.tutti.common.ui.compose.theme.AppTheme
import ch.tutti.common.ui.compose.theme.ProductTheme
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.common.ui.compose.widgets.ErrorScreenGeneric
import ch.tutti.common.ui.compose.widgets.TranslucentLoadingScreen
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.pdp.ui.widgets.DetailsBottomActions
import ch.tutti.pdp.ui.widgets.DetailsItemNotFoundScreen
import ch.tutti.pdp.ui.widgets.DetailsShimmer
import ch.tutti.pdp.ui.widgets.DetailsDescriptionSection
import ch.tutti.pdp.ui.widgets.DetailsGallerySection
import ch.tutti.pdp.ui.widgets.DetailsNativeAdsSection
import ch.tutti.pdp.ui.widgets.DetailsSafetyInfoSection
import ch.tutti.pdp.ui.widgets.DetailsSellerInfoSection
import ch.tutti.pdp.ui.widgets.DetailsSimilarListingsSection
import ch.tutti.pdp.ui.widgets.DetailsSpecsSection
import ch.tutti.pdp.ui.widgets.DetailsSubjectAndTime
import ch.tutti.pdp.ui.widgets.DetailsToolbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take

@Composable
internal fun DetailsScreen(
    screenState: DetailsScreenState,
    onViewEvent: (DetailsEvent) -> Unit,
) {
    // Kept at this level, not inside DetailsSections, so the toolbar and the bottom actions can
    // read the same scroll state that the LazyColumn drives.
    val sectionsListState = rememberLazyListState()

    Scaffold(
        topBar = {
            DetailsToolbar(
                title = screenState.itemWithReplyInfo?.subject,
                areActionsEnabled = screenState.isDataShown,
                isPersonalListing = screenState.isPersonalListing,
                onViewEvent = onViewEvent,
                sectionsListState = sectionsListState,
            )
        },
        backgroundColor = ProductTheme.colors.surface,
    ) {
        // it is the Scaffold's inner padding, which keeps the overlays below the top bar. Children
        // of the Box are stacked, so a later overlay is drawn over an earlier one if two flags are
        // true at once.
        Box(Modifier.padding(it)) {
            // Each overlay checks only its own flag, and nothing here makes them exclusive, so
            // which one shows depends entirely on how the state sets its flags.
            AnimatedVisibility(
                visible = screenState.isItemNotFoundError,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                DetailsItemNotFoundScreen()
            }

            AnimatedVisibility(
                visible = screenState.isGenericError,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                ErrorScreenGeneric()
            }

            AnimatedVisibility(
                visible = screenState.isShimmerShown,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                DetailsShimmer()
            }

            AnimatedVisibility(
                visible = screenState.isDataShown,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Gets the same list state the toolbar holds, so toolbar behaviour tied to
                // scrolling follows the content.
                DetailsContent(
                    screenState = screenState,
                    sectionsListState = sectionsListState,
                    onViewEvent = onViewEvent,
                )
            }
        }
    }
}

@Composable
internal fun DetailsContent(
    screenState: DetailsScreenState,
    sectionsListState: LazyListState,
    onViewEvent: (DetailsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Children are stacked in order: sections at the bottom, bottom actions aligned over the lower
    // edge of the list, and the loading layer on top of both.
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        DetailsSections(
            screenState = screenState,
            sectionsListState = sectionsListState,
            onViewEvent = onViewEvent,
            modifier = Modifier.fillMaxSize(),
        )

        // Receives the shared list state as well, so it can react to how far the sections have
        // been scrolled.
        DetailsBottomActions(
            modifier = Modifier.align(Alignment.BottomCenter),
            screenState = screenState,
            listState = sectionsListState,
            onViewEvent = onViewEvent,
        )

        // Declared last so that while isLoadingShown is true it covers the sections and the bottom
        // actions.
        AnimatedVisibility(
            visible = screenState.isLoadingShown,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            TranslucentLoadingScreen(
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
private fun DetailsSections(
    screenState: DetailsScreenState,
    sectionsListState: LazyListState,
    onViewEvent: (DetailsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered here so the ad request effect below can watch the gallery's horizontal scrolling
    // as well as the vertical list.
    val galleryListState = rememberLazyListState()

    // Bottom content padding of TEN_GRID_UNIT lets the last section scroll up past the lower edge,
    // where the bottom actions sit.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .testTag("pdp_container"),
        state = sectionsListState,
        contentPadding = PaddingValues(
            bottom = ProductTheme.dimensions.TEN_GRID_UNIT,
        ),
    ) {
        // Always added, even while itemWithReplyInfo is null; the widget takes the nullable value.
        item {
            DetailsSubjectAndTime(
                info = screenState.itemWithReplyInfo,
            )
        }
        item {
            // images may be null when no item is loaded; the banner ad is shown only when
            // areAdsEnabled is true.
            DetailsGallerySection(
                list = screenState.itemWithReplyInfo?.item?.images,
                ad = screenState.galleryBannerAd,
                listState = galleryListState,
                showAd = screenState.areAdsEnabled,
                onImageClicked = { index ->
                    onViewEvent.invoke(
                        DetailsEvent.CarouselItemClicked(
                            currentPosition = index,
                        ),
                    )
                },
                onAdLearnMoreClicked = {
                    onViewEvent(DetailsEvent.AdLearnMoreClicked)
                },
            )
        }
        // The null check lets the compiler smart-cast itemWithReplyInfo and item, so the call
        // below needs no !!.
        if (screenState.itemWithReplyInfo?.item != null) {
            item {
                DetailsSpecsSection(
                    item = screenState.itemWithReplyInfo.item,
                    onLocationClicked = { onViewEvent.invoke(DetailsEvent.AdLocationClicked) },
                    onExternalLinkClicked = { url ->
                        onViewEvent.invoke(DetailsEvent.ExternalLinkClicked(url))
                    },
                )
            }
        }
        // A check through an extension function gives no smart cast, hence the !! below. It cannot
        // throw, because a non-empty body implies itemWithReplyInfo is non-null.
        if (screenState.itemWithReplyInfo?.item?.body.isNotNullNorEmpty()) {
            item {
                DetailsDescriptionSection(
                    description = screenState.itemWithReplyInfo!!.item.body,
                )
            }
        }
        item {
            // Always added; a missing alias becomes an empty string.
            DetailsSellerInfoSection(
                userAlias = screenState.itemWithReplyInfo?.item?.userAlias?.value ?: "",
                profile = screenState.publicProfile,
                onAllListingsClicked = {
                    screenState.itemWithReplyInfo?.item?.publicAccountId?.let {
                        // Runs only when publicAccountId is non-null; otherwise the click does
                        // nothing.
                        onViewEvent.invoke(DetailsEvent.PublicProfileClicked(it.value))
                    }
                },
                onWebsiteClicked = { url ->
                    onViewEvent.invoke(DetailsEvent.SellerWebsiteClicked(url))
                },
            )
        }
        // Added only when at least one ad list has entries; both lists are still passed, so one of
        // them may be null or empty.
        if (
            screenState.textlinkAds.isNotNullNorEmpty() ||
            screenState.partnerBoxAds.isNotNullNorEmpty()
        ) {
            item {
                DetailsNativeAdsSection(
                    firstAds = screenState.textlinkAds,
                    secondAds = screenState.partnerBoxAds,
                )
            }
        }

        item {
            DetailsSafetyInfoSection(
                onSafetyInfoClicked = {
                    onViewEvent(DetailsEvent.SecurityTipsClicked)
                },
            )
        }
        // A null anywhere in the chain gives an empty list, and the section is then left out.
        val similarListings = screenState.itemWithReplyInfo?.item?.similarListings ?: emptyList()
        if (similarListings.isNotEmpty()) {
            item {
                DetailsSimilarListingsSection(
                    similarListings = similarListings,
                    onListingClicked = { listing, index ->
                        onViewEvent.invoke(
                            DetailsEvent.SimilarListingClicked(
                                similarListing = listing,
                                itemPosition = index,
                            ),
                        )
                    },
                    onFavoriteClicked = { listing ->
                        onViewEvent.invoke(
                            DetailsEvent.SimilarListingFavoriteClicked(listing),
                        )
                    },
                )
            }
        }
    }

    // Remembered with these three keys, so the lambda keeps its identity across recompositions and
    // changes only when a list state or the callback changes.
    val onCarouselSwipeEffect: suspend CoroutineScope.() -> Unit =
        remember(galleryListState, sectionsListState, onViewEvent) {
            {
                // snapshotFlow emits the current value and then each change; merging both flows
                // and keeping only true values yields an item as soon as either list starts
                // scrolling.
                val isScrolling = merge(
                    snapshotFlow { galleryListState.isScrollInProgress },
                    snapshotFlow { sectionsListState.isScrollInProgress },
                ).filter { it }

                // Send request the first time the user starts scrolling
                isScrolling.take(1).collect {
                    // take(1) ends collection after the first item, so this event is sent at most
                    // once per run of the effect.
                    onViewEvent.invoke(DetailsEvent.AdFetchRequested)
                }
            }
        }
    // Keyed on the remembered lambda, so the effect is relaunched only when that lambda changes,
    // and a relaunch can send AdFetchRequested again on the next scroll.
    LaunchedEffect(Unit, onCarouselSwipeEffect)
}

@Preview
@Composable
fun DetailsScreenPreview() {
    AppTheme {
        Surface {
            // Only listingId, shouldShowPromoteOnStart and publicAccountId are given, so the other
            // state fields keep their defaults; the trailing lambda is a no-op event callback.
            DetailsScreen(
                screenState = DetailsScreenState(
                    listingId = ItemId("preview"),
                    shouldShowPromoteOnStart = false,
                    publicAccountId = "",
                ),
            ) {}
        }
    }
}
