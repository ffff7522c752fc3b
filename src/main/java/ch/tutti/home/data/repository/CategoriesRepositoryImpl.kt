/*
 * Keeps the latest featured categories in memory and exposes them as a flow, which
 * refreshFeaturedCategories fills through the injected network request. Each refresh wraps the raw
 * height in ImageHeight and runs the request. On success it replaces the stored list, and
 * collectors receive the new list. A failed refresh keeps the previous list and returns the error.
 */
package ch.tutti.home.data.repository

import ch.tutti.common_domain.entities.ImageHeight
import ch.tutti.common_domain.entities.category.FeaturedCategory
import ch.tutti.common_domain.repositories.CategoriesRepository
import ch.tutti.data.network.NetworkRequest
import ch.tutti.home.data.network.RefreshFeaturedCategoriesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

class CategoriesRepositoryImpl(
    private val refreshFeaturedCategoriesNetworkRequest:
        NetworkRequest<List<FeaturedCategory>, RefreshFeaturedCategoriesParams>,
) : CategoriesRepository {
    // Stays null until the first successful refresh, so collectors only see loaded data
    private val _featuredCategories = MutableStateFlow<List<FeaturedCategory>?>(null)

    /**
     * A late collector gets the current list at once. StateFlow skips a value equal to the current
     * one, so a refresh that returns an equal list emits nothing new.
     */
    override val featuredCategories: Flow<List<FeaturedCategory>> =
        _featuredCategories.filterNotNull()

    override suspend fun refreshFeaturedCategories(preferredImageSize: Int): Result<Unit> {
        val result =
            refreshFeaturedCategoriesNetworkRequest.execute(
                RefreshFeaturedCategoriesParams(preferredImageSize = ImageHeight(preferredImageSize)),
            )
        return if (result.isSuccess) {
            // Only this success branch writes the state.
            _featuredCategories.value = result.getOrNull() ?: emptyList()
            Result.success(Unit)
        } else {
            Result.failure(result.exceptionOrNull() ?: Exception())
        }
    }
}
