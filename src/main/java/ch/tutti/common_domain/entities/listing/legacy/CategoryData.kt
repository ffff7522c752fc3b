/*
 * Holds a listing's category, its display name and an optional subcategory as one serializable
 * value.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

data class CategoryData(
    val category: Category,
    val categoryName: String,
    val subcategory: Subcategory? = null
) : Serializable
