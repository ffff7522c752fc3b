/*
 * Adapts a downstream collector so each incoming state's categoryUiModel, possibly null, is
 * forwarded.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.categories.ui.model.CategoryUiModel
import kotlinx.coroutines.flow.FlowCollector

class CategoryItemUiModelFlowCollector<T : Any>(
    private val collector: FlowCollector<CategoryUiModel?>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a FiltersScreenState throws ClassCastException here.
        val state = value as FiltersScreenState
        collector.emit(state.categoryUiModel)
    }
}
