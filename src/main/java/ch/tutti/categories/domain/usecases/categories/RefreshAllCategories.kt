/*
 * Suspending use case that asks the category repository to reload all categories and returns its
 * Result unchanged.
 */
package ch.tutti.categories.domain.usecases.categories

import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.CategoryRepository

class RefreshAllCategories(
  private val categoryRepository: CategoryRepository,
) {

  suspend operator fun invoke(): Result<List<Category>> {
    return categoryRepository.refreshAllCategories()
  }
}
