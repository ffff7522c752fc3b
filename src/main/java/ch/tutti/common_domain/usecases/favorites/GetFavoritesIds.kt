/*
 * Returns the repository's flow of favorite item ids as is, without the authorization check that
 * the other favorites use cases perform.
 */
package ch.tutti.common_domain.usecases.favorites

import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.repositories.FavoritesRepository
import kotlinx.coroutines.flow.Flow

class GetFavoritesIds(
    private val favoritesRepository: FavoritesRepository,
) {

    operator fun invoke(): Flow<List<ItemId>> {
        return favoritesRepository.favoritesIdsFlow
    }
}
