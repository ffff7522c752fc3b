/*
 * Holds the categories screen's loading flag, error flag and loaded data as one view-model state.
 */
package ch.tutti.categories.ui

import ch.tutti.categories.ui.CategoriesViewModel.CategoriesDataUiModel
import ch.tutti.core.viewmodel.state.ViewModelState

/**
 * Defaults describe the first frame: loading is true, there is no error, and no data exists yet.
 */
data class CategoryScreenState(
    val loading: Boolean = true,
    val error: Boolean = false,
    val categoriesDataUiModel: CategoriesDataUiModel? = null,
) : ViewModelState
