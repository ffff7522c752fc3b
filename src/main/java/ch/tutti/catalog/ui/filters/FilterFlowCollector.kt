/*
 * Casts each value to FiltersScreenState and forwards only a non-null filter, so downstream never
 * sees null.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.common_domain.entities.Filter
import kotlinx.coroutines.flow.FlowCollector

class FilterFlowCollector<T : Any>(private val collector: FlowCollector<Filter>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as FiltersScreenState).filter?.let { collector.emit(it) }
    }
}
