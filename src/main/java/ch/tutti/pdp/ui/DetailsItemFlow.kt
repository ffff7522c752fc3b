/*
 * Maps each emitted screen state to its itemWithReplyInfo, which may be null, forwarding exactly
 * one value per upstream state.
 */
package ch.tutti.pdp.ui

import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DetailsItemFlow(private val flow: Flow<DetailsScreenState>) :
    Flow<ItemWithReplyInfo?> {
    override suspend fun collect(collector: FlowCollector<ItemWithReplyInfo?>) =
        flow.collect { item -> collector.emit(item.itemWithReplyInfo) }
}
