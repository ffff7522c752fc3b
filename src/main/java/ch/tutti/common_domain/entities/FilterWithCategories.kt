/*
 * Pairs a filter with the selected category, if any, and recommended categories.
 */
package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.listing.Category

data class FilterWithCategories(
    val filter: Filter,
    val selectedCategory: Category?,
    val recommendedCategories: List<Category>,
)
