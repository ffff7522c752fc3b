/*
 * Keeps the category list in a state flow and refreshes it through the injected network request,
 * which runs on the IO dispatcher unless another dispatcher is passed in.
 */
package ch.tutti.categories.data.repository

import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.repositories.CategoryRepository
import ch.tutti.data.network.NetworkRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class CategoryRepositoryImpl(
    private val loadAllCategoriesNetworkRequest: NetworkRequest<List<Category>, Unit>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CategoryRepository {

    override val allCategories = MutableStateFlow(emptyList<Category>())

    override suspend fun refreshAllCategories(): Result<List<Category>> =
        withContext(ioDispatcher) {
            loadAllCategoriesNetworkRequest.execute(Unit)
                .also { result ->
                    if (result.isSuccess) {
                        // Only a success replaces the list, so a failed refresh keeps the last
                        // loaded categories; the result is returned to the caller either way.
                        allCategories.value = result.getOrNull().orEmpty()
                    }
                }
        }
}
