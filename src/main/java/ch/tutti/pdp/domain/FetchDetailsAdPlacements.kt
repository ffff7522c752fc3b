package ch.tutti.pdp.domain

import ch.tutti.advertising.placement.Placement
import kotlinx.coroutines.rx2.awaitSingle
import java.util.NoSuchElementException

class FetchDetailsAdPlacements(
    private val fetchDetailsAdPlacementsRx: FetchDetailsAdPlacementsRx,
) {

    // An empty Maybe means there is nothing to show, so it becomes an empty list.
    suspend operator fun invoke(
        itemId: String
    ): Result<List<Pair<DetailsAdPlacementType, Placement>>> = try {
        // awaitSingle on a Maybe that completes empty throws NoSuchElementException, which the
        // catch below turns into an empty list.
        Result.success(fetchDetailsAdPlacementsRx(itemId).awaitSingle())
    } catch (e: Exception) {
        // Any other error, including from the ad or subscription sources, is returned as a failure
        // rather than thrown.
        when (e) {
            is NoSuchElementException -> Result.success(emptyList())
            else -> Result.failure(e)
        }
    }
}
