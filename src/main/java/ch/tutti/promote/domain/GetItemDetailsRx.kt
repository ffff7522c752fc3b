/*
 * Wraps the suspending item-details lookup in an RxJava Maybe for reactive callers, and routes
 * network failures through the injected error handler.
 */
package ch.tutti.promote.domain

import ch.tutti.catalog.domain.usecases.search.GetItemDetails
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.domain.error.handleNetworkErrors

import io.reactivex.Maybe

import kotlinx.coroutines.rx2.rxMaybe

class GetItemDetailsRx(
    private val getItemDetails: GetItemDetails,
    private val errorHandlerRx: ErrorHandlerRx
) {

    operator fun invoke(id: String): Maybe<Item> {
        val maybe = rxMaybe {
            // getOrThrow turns a failed lookup into an exception, so the Maybe signals onError and
            // handleNetworkErrors can act on it.
            getItemDetails(id).getOrThrow()
        }

        return maybe.handleNetworkErrors(errorHandlerRx)
    }
}
