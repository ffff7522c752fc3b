/*
 * Backs a full-screen image gallery that can reorder, rotate and delete images and show a banner
 * ad. The starting state is built from saved screen parameters, and the UI then sends events
 * through handleViewEvent, which updates state or emits one-shot effects. Ads are gated in stages:
 * a subscription flow can switch showAds off, and screen opening fetches an ad placement. A page
 * change away from the start page then loads the banner from that placement, at most once. Edits
 * to images and rotations are returned to the caller in CompleteImagePreview on back, or when the
 * last image is deleted.
 */
package ch.tutti.gallery_preview.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import ch.tutti.advertising.loader.banner.BannerAdLoader
import ch.tutti.common_domain.usecases.subscriptions.GetHasAdvertisements
import ch.tutti.gallery_preview.domain.usecases.FetchGalleryAdPlacements
import ch.tutti.gallery_preview.domain.usecases.GalleryTracker
import ch.tutti.ui.viewmodel.BaseViewModel2

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull

class GalleryViewModel(
    private val galleryTracker: GalleryTracker,
    private val fetchGalleryAdPlacements: FetchGalleryAdPlacements,
    private val getHasAdvertisements: GetHasAdvertisements,
    private val bannerAdLoader: BannerAdLoader,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel2<GalleryScreenState, GalleryEvent, GalleryEffect>(createInitialState(savedStateHandle)) {

    companion object {
        /**
         * Missing params fall back to empty lists, false flags and position 0, so a screen opened
         * without a bundle shows nothing and no ads.
         */
        private fun createInitialState(savedStateHandle: SavedStateHandle): GalleryScreenState {
            val params = savedStateHandle.get<GalleryScreenParams>("params")
            return GalleryScreenState(
                itemId = params?.itemId,
                showAds = params?.showAds ?: false,
                images = params?.images.orEmpty(),
                initialPosition = params?.currentPosition ?: 0,
                rotations = params?.rotations,
                showEditOptions = params?.showEditOptions ?: false,
                contentGroup = params?.contentGroup.orEmpty(),
                showListPreview = params?.showListPreview ?: false,
            )
        }
    }

    /**
     * Set before the banner request starts, so a failed load is never retried for the lifetime of
     * this view model.
     */
    private var hasLoadedBannerOnce = false

    init {
        // Subscribes only when ads were requested at start. Each emission overwrites showAds, so a
        // later value can hide ads again or show them.
        viewModelScope.launch {
            if (currentState.showAds) {
                getHasAdvertisements().collect { hasAds ->
                    onNewState(
                        currentState.copy(
                            showAds = hasAds,
                        ),
                    )
                }
            }
        }
    }

    override suspend fun handleViewEvent(event: GalleryEvent) {
        when (event) {
            is GalleryEvent.ScreenOpened -> handleScreenOpened()
            GalleryEvent.ImagePreviewClicked -> {
                // The effect follows the value before the toggle: leaving immersive mode shows the
                // system bars, and entering it hides them.
                if (currentState.isImmersive) {
                    onNewEffect(GalleryEffect.ShowSystemBars)
                } else {
                    onNewEffect(GalleryEffect.HideSystemBars)
                }

                onNewState(
                    currentState.copy(
                        isImmersive = !currentState.isImmersive,
                    ),
                )
            }

            is GalleryEvent.DeleteClicked -> handleDeleteClicked(event.position)
            is GalleryEvent.RotateClicked -> handleRotateClicked(event.image)
            is GalleryEvent.MakeCoverClicked -> handleMakeCoverClicked(event.oldPosition)
            // Hands the edited image order and rotations back, even when nothing was changed.
            GalleryEvent.BackClicked -> {
                onNewEffect(
                    GalleryEffect.CompleteImagePreview(
                        showEditOptions = currentState.showEditOptions,
                        images = currentState.images,
                        rotations = currentState.rotations,
                    ),
                )
            }

            is GalleryEvent.PageChanged -> {
                handlePageChanged(event.page)
            }

            GalleryEvent.OpenSubscriptionsClicked -> onNewEffect(GalleryEffect.OpenSubscriptions)
        }
    }

    private suspend fun handleScreenOpened() {
        galleryTracker.trackGalleryOpened(contentGroup = currentState.contentGroup)
        // If the flow completes without emitting, the user is treated as having ads.
        val hasAdvertisements = getHasAdvertisements().firstOrNull() ?: true
        val itemId = currentState.itemId
        // Placements are fetched only when ads were requested, an item id exists and the user has
        // ads.
        if (!currentState.showAds || itemId == null || !hasAdvertisements) return
        handleFetchAdPlacements(itemId)
    }

    private suspend fun handleFetchAdPlacements(itemId: String) {
        // Enters Loading first, so handlePageChanged cannot start a banner until the fetch yields
        // Loaded.
        if (currentState.placementsState == GalleryPlacementsState.NotLoaded || itemId.isNotEmpty()) {
            onNewState(
                currentState.copy(
                    placementsState = GalleryPlacementsState.Loading,
                ),
            )
            fetchGalleryAdPlacements(itemId).also { result ->
                result.getOrNull()?.let { placement ->
                    onNewState(
                        currentState.copy(
                            placementsState = GalleryPlacementsState.Loaded(placement),
                        ),
                    )
                    logger.debug("Loaded Gallery placement with ad unit id: ${placement.adUnitId}")
                } ?: run {
                    // On failure the state drops back to NotLoaded, which leaves the banner path
                    // disabled.
                    onNewState(
                        currentState.copy(
                            placementsState = GalleryPlacementsState.NotLoaded,
                        ),
                    )
                    logger.error("Could not fetch Gallery placement: ${result.exceptionOrNull()}")
                }
            }
        }
    }

    private fun handlePageChanged(page: Int) {
        if (hasLoadedBannerOnce) return

        // Needs a swipe away from the opening page. With initialPosition 2, a report of page 2
        // does nothing, and page 3 triggers the load if a placement is loaded.
        if (currentState.initialPosition != page &&
            currentState.showAds &&
            currentState.placementsState is GalleryPlacementsState.Loaded
        ) {
            hasLoadedBannerOnce = true
            bannerAdLoader(
                placement = (currentState.placementsState as GalleryPlacementsState.Loaded).placement,
                onLoaded = { bannerAd ->
                    logger.debug("Gallery banner ad loaded")
                    onNewState(
                        currentState.copy(
                            bannerAd = bannerAd,
                        ),
                    )
                },
                onFailed = { error ->
                    logger.debug("Failed to load gallery banner ad: {}", error)
                },
            )
        }
    }

    private fun handleRotateClicked(image: String) {
        // Next EXIF orientation after a 90° clockwise turn
        fun determineNewRotation(oldExifValue: Int): Int {
            // Each click steps the orientation one quarter turn: 1 (or 0) to 6, then 3, then 8,
            // then back to 1. Any other value throws.
            return when (oldExifValue) {
                1, 0 -> 6
                3 -> 8
                6 -> 3
                8 -> 1
                else -> throw IllegalArgumentException("Unsupported exif value!")
            }
        }

        val newPosition = currentState
        // If rotations is null, the state is re-emitted unchanged. If the image has no entry, the
        // return leaves the method without emitting any state.
        onNewState(
            newPosition.copy(
                rotations = newPosition.rotations?.toMutableMap()?.apply {
                    get(image)?.let { exifValue ->
                        val newRotation = determineNewRotation(exifValue)
                        put(image, newRotation)
                    } ?: return
                },
            ),
        )
    }

    private fun handleMakeCoverClicked(oldPosition: Int) {
        // Moves the image to the front and shifts the others back, so [a, b, c] with oldPosition 2
        // becomes [c, a, b]. An out-of-range position throws.
        val position = currentState.images[oldPosition]
        onNewState(
            currentState.copy(
                images = currentState.images
                    .toMutableList().apply {
                        removeAt(oldPosition)
                        add(0, position)
                    },
            ),
        )
    }

    private fun handleDeleteClicked(position: Int) {
        val image = currentState.images[position]
        // Removes the first entry equal to the image at that position, along with its rotation
        // entry when a rotations map exists.
        val newState = currentState.images
            .toMutableList().apply { remove(image) }
        val newRotations = currentState.rotations?.toMutableMap()?.apply { remove(image) }
        onNewState(
            currentState.copy(
                images = newState,
                rotations = newRotations,
            ),
        )

        // Deleting the last image closes the preview with the now empty list, just as back does.
        if (currentState.images.isEmpty()) {
            onNewEffect(
                GalleryEffect.CompleteImagePreview(
                    showEditOptions = currentState.showEditOptions,
                    images = currentState.images,
                    rotations = currentState.rotations,
                ),
            )
        }
    }
}
