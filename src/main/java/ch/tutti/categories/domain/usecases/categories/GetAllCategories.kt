/*
 * Exposes the repository's stream of all categories as an invocable use case, returning that flow
 * unchanged.
 */
package ch.tutti.categories.domain.usecases.categories

import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.CategoryRepository
import kotlinx.coroutines.flow.Flow

class GetAllCategories(
  private val categoryRepository: CategoryRepository,
) {

  operator fun invoke(): Flow<List<Category>> {
    return categoryRepository.allCategories
  }
}
