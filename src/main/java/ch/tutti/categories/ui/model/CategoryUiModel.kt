/*
 * Models a category tree for the UI as a sealed, parcelable hierarchy: parent nodes nest further
 * CategoryUiModel values, and leaves end a branch.
 */
package ch.tutti.categories.ui.model

import android.os.Parcelable
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ParentCategoryInfo
import kotlinx.parcelize.Parcelize

sealed class CategoryUiModel : Parcelable {

    abstract val id: CategoryId
    abstract val name: String
    /**
     * Nullable, so a node may carry no parent info; both subclasses share this property list.
     */
    abstract val parentCategoryInfo: ParentCategoryInfo?

    @Parcelize
    data class ParentCategoryUiModel(
        override val id: CategoryId,
        override val name: String,
        override val parentCategoryInfo: ParentCategoryInfo?,
        val subcategories: List<CategoryUiModel>
    ) : CategoryUiModel()

    @Parcelize
    data class LeafCategoryUiModel(
        override val id: CategoryId,
        override val name: String,
        override val parentCategoryInfo: ParentCategoryInfo?
    ) : CategoryUiModel()
}
