/*
 * Wraps the Rx placement lookup as a suspend call, returning the single placement as a success or
 * any thrown exception as a failure.
 */
package ch.tutti.gallery_preview.domain.usecases

import ch.tutti.advertising.placement.BannerPlacement
import kotlinx.coroutines.rx2.awaitSingle

class FetchGalleryAdPlacements(private val fetchGalleryAdPlacementsRx: FetchGalleryAdPlacementsRx) {

    suspend operator fun invoke(itemId: String): Result<BannerPlacement> {
        return try {
            // An empty Maybe makes awaitSingle throw, so no ads or no match also becomes a
            // failure.
            Result.success(fetchGalleryAdPlacementsRx(itemId).awaitSingle())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
