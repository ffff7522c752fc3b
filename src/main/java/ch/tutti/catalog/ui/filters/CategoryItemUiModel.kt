/*
 * Models the filter screen's category section as one of three variants: a selected category,
 * recommended leaf categories, or all categories.
 */
package ch.tutti.catalog.ui.filters

import ch.tutti.categories.ui.model.CategoryUiModel

sealed class CategoryItemUiModel {

    /**
     * Every variant supplies this count, so callers can read it without matching on the subtype.
     */
    abstract val categoriesNumber: Int

    data class SelectedCategoryUiModel(
        override val categoriesNumber: Int,
        val category: CategoryUiModel,
    ) : CategoryItemUiModel()

    data class RecommendedCategoriesUiModel(
        override val categoriesNumber: Int,
        val categories: List<CategoryUiModel.LeafCategoryUiModel>,
    ) : CategoryItemUiModel()

    data class AllCategoriesUiModel(
        override val categoriesNumber: Int,
    ) : CategoryItemUiModel()
}
