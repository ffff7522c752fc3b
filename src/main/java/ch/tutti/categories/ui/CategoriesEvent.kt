/*
 * User actions the categories screen sends to its view model: clicking a parent or leaf category,
 * pressing back, or opening the screen.
 */
package ch.tutti.categories.ui

import ch.tutti.categories.ui.model.CategoryUiModel
import ch.tutti.core.view.events.ViewEvent

sealed class CategoriesEvent : ViewEvent {
    data class ParentCategoryClicked(val parentCategoryUiModel: CategoryUiModel.ParentCategoryUiModel) :
        CategoriesEvent()

    data class LeafCategoryClicked(val leafCategoryUiModel: CategoryUiModel.LeafCategoryUiModel) : CategoriesEvent()
    data object BackClicked : CategoriesEvent()
    data object ScreenOpened : CategoriesEvent()
}
