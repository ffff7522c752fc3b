/*
 * One-shot actions the categories view model emits: opening a parent category, returning the
 * chosen leaf category, showing an error or no-internet state, or navigating back.
 */
package ch.tutti.categories.ui

import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class CategoriesEffect : ViewModelEffect {
    data class NavigateToParentCategory(val parentCategoryUiModel: CategoryUiModel.ParentCategoryUiModel) :
        CategoriesEffect()

    data class DeliverResult(val leafCategoryUiModel: CategoryUiModel.LeafCategoryUiModel) : CategoriesEffect()
    data object ShowError : CategoriesEffect()
    data object ShowNoInternet : CategoriesEffect()
    data object NavigateBack : CategoriesEffect()
}
