/*
 * Groups a Category with a name string and an optional Subcategory, which defaults to null.
 */
package ch.tutti.data.model.ad

import ch.tutti.common_domain.entities.listing.legacy.Subcategory
import ch.tutti.data.model.Category

data class CategoryData(
    val category: Category,
    val categoryName: String,
    val subcategory: Subcategory? = null,
)
