/*
 * Splits an optional category id into an integer parent category and subcategory, and logs any
 * exception and returns two nulls if lookup or parsing throws.
 */
package ch.tutti.catalog.listings.query.domain

import ch.tutti.core.logging.createLogger
import ch.tutti.util.CategoriesUtil

class CategoryResolver {
    private val logger = createLogger()

    operator fun invoke(categoryId: String?): Pair<Int?, Int?> {
        return try {
            categoryId?.let {
                val categoryParentId = CategoriesUtil.getCategoryParentId(it)
                // An id equal to its parent gives no subcategory; otherwise the id itself becomes
                // the subcategory.
                val categoryIdToUse = if (categoryParentId != it) it else null
                categoryParentId.toInt() to categoryIdToUse?.toInt()
            } ?: run {
                null to null
            }
        } catch (e: Exception) {
            logger.error("Could not obtain category and/or subcategory from categoryId = $categoryId", e)
            null to null
        }
    }
}
