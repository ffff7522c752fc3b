/*
 * Wraps the repository's myListings flow as a use case called like a function.
 */
package ch.tutti.my_listings.domain.usecases

import ch.tutti.common_domain.entities.PagedList
import ch.tutti.common_domain.entities.my_listings.MyItem
import ch.tutti.common_domain.repositories.MyListingsRepository
import kotlinx.coroutines.flow.Flow

class GetMyListings(
    private val myListingsRepository: MyListingsRepository,
) {

    /**
     * Hands back the repository's flow as is, with no mapping or filtering.
     */
    operator fun invoke(): Flow<PagedList<MyItem, String>> {
        return myListingsRepository.myListings
    }
}
