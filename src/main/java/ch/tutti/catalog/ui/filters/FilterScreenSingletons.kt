/*
 * Holds fixed sample data for previewing the filter screen: filterContentPreview calls
 * FilterContent with a selected leaf category, FILTERS, 22 results, an empty search token and a
 * no-op lambda for each callback, and surfacePreview wraps that in a Material Surface.
 */
package ch.tutti.catalog.ui.filters

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.search.SearchToken

val filterContentPreview: @Composable () -> Unit = {
    FilterContent(
        filterUiModel = FilterUiModel(
            categoryItemUiModel = CategoryItemUiModel.SelectedCategoryUiModel(
                34,
                CategoryUiModel.LeafCategoryUiModel(CategoryId("1"), "Home", null)
            ),
            filters = FILTERS,
            resultsNumber = 22,
            searchToken = SearchToken(""),
        ),
        { _, _ -> },
        { _, _, _, _ -> },
        {},
        { _, _, _ -> },
        { _ -> },
        { _ -> },
        { _ -> },
        {},
        {},
        {},
        isButtonEnabled = true,
        isUpdatingFilter = false,
        errors = emptyMap(),
    )
}
/**
 * The lambda itself is passed as the Surface content, so the preview is drawn on the Surface's
 * background and content colour.
 */
val surfacePreview: @Composable () -> Unit = {
    Surface(content = filterContentPreview)
}
