/*
 * Fetches a list of MyItem entries from MyListingsRepository and returns them as a Result. The
 * load-more flag, sort type, filter type and search query are passed on unchanged and in that
 * order.
 */
package ch.tutti.my_listings.domain.usecases

import ch.tutti.common_domain.entities.my_listings.MyItem
import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.MyListingsRepository
import ch.tutti.core.extensions.mapOnFailure

class FetchMyListings(
    private val myListingsRepository: MyListingsRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    // Failures are passed through the authentication error handler before being returned.
    suspend operator fun invoke(
        isLoadMore: Boolean,
        sortType: String?,
        filterType: String?,
        query: String?,
    ): Result<List<MyItem>> = myListingsRepository
        .fetchMyListings(isLoadMore, sortType, filterType, query)
        .mapOnFailure { exception ->
            authenticationErrorHandler.handle(exception)
        }
}
