/*
 * Exposes the listings repository's selected category as a flow, which may emit null, passing it
 * through unchanged.
 */
package ch.tutti.common_domain.usecases.categories

import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.ListingsRepository
import kotlinx.coroutines.flow.Flow

public class GetSelectedCategory(
    private val listingsRepository: ListingsRepository,
) {
    public operator fun invoke(): Flow<Category?> = listingsRepository.selectedCategory
}
