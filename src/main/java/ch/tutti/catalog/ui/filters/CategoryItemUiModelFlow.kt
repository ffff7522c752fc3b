/*
 * Exposes a stream of FiltersScreenState as a stream of its category UI model, passing null
 * through whenever the state has no category.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.categories.ui.model.CategoryUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryItemUiModelFlow(private val other: Flow<FiltersScreenState>) :
    Flow<CategoryUiModel?> {

    override suspend fun collect(collector: FlowCollector<CategoryUiModel?>) {
        other.collect(CategoryItemUiModelFlowCollector(collector))
    }
}
