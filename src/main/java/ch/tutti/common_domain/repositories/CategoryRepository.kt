/*
 * Streams all categories as a flow, and its refresh also returns the fetched list inside a Result.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.listing.Category
import kotlinx.coroutines.flow.Flow

interface CategoryRepository {
    val allCategories: Flow<List<Category>>
    suspend fun refreshAllCategories(): Result<List<Category>>
}
