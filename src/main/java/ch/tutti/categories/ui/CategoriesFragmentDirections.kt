/*
 * Builds the navigation action from the categories screen to the modal and packs the parent title
 * and subcategories into a Bundle. Both the outer constructor and the action class are private, so
 * callers can get this NavDirections only through the companion factory.
 */
package ch.tutti.categories.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import ch.tutti.categories.R
import ch.tutti.categories.ui.model.CategoryUiModel

class CategoriesFragmentDirections private constructor() {
  private data class ActionCategoriesFragmentToCategoriesModalFragment(
    public val parentCategoryTitle: String,
    public val subcategories: Array<CategoryUiModel>,
  ) : NavDirections {
    override val actionId: Int = R.id.action_categoriesFragment_to_categoriesModalFragment

    /**
     * A fresh Bundle is built on each read, and these keys are the names under which the
     * destination finds the values.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("parent_category_title", this.parentCategoryTitle)
      result.putParcelableArray("subcategories", this.subcategories)
      return result
    }
  }

  public companion object {
    public fun actionCategoriesFragmentToCategoriesModalFragment(parentCategoryTitle: String,
        subcategories: Array<CategoryUiModel>): NavDirections =
        ActionCategoriesFragmentToCategoriesModalFragment(parentCategoryTitle, subcategories)
  }
}
