/*
 * Exposes featured categories as a flow, and its refresh takes an image size and returns only
 * success or failure.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.category.FeaturedCategory
import kotlinx.coroutines.flow.Flow

interface CategoriesRepository {
    val featuredCategories: Flow<List<FeaturedCategory>>
    suspend fun refreshFeaturedCategories(preferredImageSize: Int): Result<Unit>
}
