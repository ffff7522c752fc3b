/*
 * Pairs an optional category id with an optional subcategory id, both null by default.
 */
package ch.tutti.data.model.search

data class CategoryGroup(
    val categoryId: Int? = null,
    val subCategoryId: Int? = null
)
