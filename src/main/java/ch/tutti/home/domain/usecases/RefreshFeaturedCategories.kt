/*
 * Forwards the preferred image size to the categories repository's featured-category refresh and
 * returns its Result unchanged.
 */
package ch.tutti.home.domain.usecases

import ch.tutti.common_domain.repositories.CategoriesRepository

class RefreshFeaturedCategories(
    private val categoriesRepository: CategoriesRepository,
) {
    suspend operator fun invoke(preferredImageSize: Int): Result<Unit> {
        return categoriesRepository.refreshFeaturedCategories(preferredImageSize)
    }
}
