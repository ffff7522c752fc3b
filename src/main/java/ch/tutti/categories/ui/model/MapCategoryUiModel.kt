/*
 * Converts a domain Category tree into CategoryUiModel nodes by recursion, keeping the id, name,
 * parent info and subcategory order.
 */
package ch.tutti.categories.ui.model

import ch.tutti.common_domain.entities.listing.Category

class MapCategoryUiModel {

    operator fun invoke(category: Category): CategoryUiModel {
        return category.toUiModel()
    }

    private fun Category.toUiModel(): CategoryUiModel {
        // A category with an empty subcategory list becomes a leaf, so the recursion stops there.
        return if (subcategories.isNotEmpty()) {
            CategoryUiModel.ParentCategoryUiModel(
                id = id,
                name = name,
                parentCategoryInfo = parentCategoryInfo,
                subcategories = subcategories.map { it.toUiModel() }
            )
        } else {
            CategoryUiModel.LeafCategoryUiModel(
                id = id,
                name = name,
                parentCategoryInfo = parentCategoryInfo
            )
        }
    }
}
