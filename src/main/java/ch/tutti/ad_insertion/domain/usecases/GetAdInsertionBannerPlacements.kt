/*
 * Exposes the Rx stream of ad insertion banner placements as a coroutine Flow. The Rx source is
 * created when invoke runs, but it is subscribed only when the flow is collected.
 */
package ch.tutti.ad_insertion.domain.usecases

import ch.tutti.advertising.placement.BannerPlacement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.rx2.asFlow

class GetAdInsertionBannerPlacements(
    private val fetchAdInsertionBannerPlacementsRx: FetchAdInsertionBannerPlacementsRx,
) {

    operator fun invoke(): Flow<BannerPlacement> {
        return fetchAdInsertionBannerPlacementsRx()
            .asFlow()
            // Errors end the flow without emitting anything.
            .catch { }
    }
}
