/*
 * Exposes the repository's featured categories flow to callers as it is, with no filtering or
 * mapping.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.common_domain.repositories.CategoriesRepository
import kotlinx.coroutines.flow.Flow

class GetFeaturedCategories(
    private val categoriesRepository: CategoriesRepository,
) {
    operator fun invoke(): Flow<List<FeaturedCategory>> {
        return categoriesRepository.featuredCategories
    }
}
