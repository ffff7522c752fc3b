/*
 * Passes on only the flag-and-item pairs whose flag is true; pairs with a false flag are dropped
 * without emitting anything.
 */
package ch.tutti.pdp.ui

import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredPairFlow(private val flow: Flow<Pair<Boolean, ItemWithReplyInfo>>) :
    Flow<Pair<Boolean, ItemWithReplyInfo>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, ItemWithReplyInfo>>) =
        flow.collect { item -> if (item.first) collector.emit(item) }
}
