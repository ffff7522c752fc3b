/*
 * Turns a FiltersScreenState stream into a Filter stream, skipping states whose filter is null.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.common_domain.entities.Filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterFlow(private val other: Flow<FiltersScreenState>) : Flow<Filter> {

    override suspend fun collect(collector: FlowCollector<Filter>) {
        other.collect(FilterFlowCollector(collector))
    }
}
