/*
 * Invocable use case returning the listings repository's recommended categories flow. Emissions
 * may be null, and the tracker turns that into an empty list.
 */
package ch.tutti.categories.domain.usecases.categories

import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow

class GetCurrentRecommendedCategories(private val listingsRepository: ListingsRepository) {

  operator fun invoke(): Flow<List<Category>?> {
    return listingsRepository.recommendedCategories
  }
}
