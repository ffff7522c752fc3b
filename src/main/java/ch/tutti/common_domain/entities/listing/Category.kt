/*
 * A serializable category tree node; subcategories default to empty, parent info to null.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class Category(
    val id: CategoryId,
    val name: String,
    val subcategories: List<Category> = emptyList(),
    val parentCategoryInfo: ParentCategoryInfo? = null
) : Serializable
