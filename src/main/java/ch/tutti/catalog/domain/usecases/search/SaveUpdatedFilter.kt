/*
 * Stores an edited filter together with the chosen category, which may be null, by handing both to
 * the listings repository, and returns nothing.
 */
package ch.tutti.catalog.domain.usecases.search

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.ListingsRepository

class SaveUpdatedFilter(
    private val listingsRepository: ListingsRepository,
) {
    suspend operator fun invoke(filter: Filter, selectedCategory: Category?) {
        listingsRepository.saveUpdatedFilter(filter, selectedCategory)
    }
}
