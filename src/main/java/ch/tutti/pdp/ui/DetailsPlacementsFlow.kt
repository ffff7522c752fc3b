/*
 * For each flag-and-item pair, fetches ad placements for that item's id through the view model and
 * emits them; the flag itself is never read here.
 */
package ch.tutti.pdp.ui

import ch.tutti.advertising.placement.Placement
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.pdp.domain.DetailsAdPlacementType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DetailsPlacementsFlow(
    private val flow: Flow<Pair<Boolean, ItemWithReplyInfo>>,
    private val viewModel: DetailsViewModel
) :
    Flow<List<Pair<DetailsAdPlacementType, Placement>>?> {
    override suspend fun collect(collector: FlowCollector<List<Pair<DetailsAdPlacementType, Placement>>?>) =
        flow.collect { item ->
            val itemId = item.second.id
            // A failed fetch is logged and emitted as null rather than ending collection, so one
            // value follows each upstream pair.
            collector.emit(
                viewModel.fetchDetailsAdPlacements(itemId.value)
                    .onFailure { viewModel.logger.error("Could not fetch details placements: $it") }
                    .getOrNull()
            )
        }
}
