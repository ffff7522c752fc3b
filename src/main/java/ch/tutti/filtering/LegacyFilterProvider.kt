/*
 * Supplies the current category name from the shared current filter.
 */
package ch.tutti.filtering

import ch.tutti.util.CategoriesUtil
import ch.tutti.util.FiltersAccess

class LegacyFilterProvider(private val filtersAccess: FiltersAccess) : LegacyFilter {

    override fun currentCategoryName(): String {
        // Returns an empty string when no category value is set or no name is found for it.
        val categoryAsOneValue = filtersAccess.currentFilter.categoryAsOneValue ?: return ""
        return CategoriesUtil.getCategoryName(categoryAsOneValue) ?: return ""
    }
}
