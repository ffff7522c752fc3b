/*
 * Resolves an item's phone number. A number already on the item is used directly; otherwise a
 * phone hash triggers a repository lookup on the io scheduler, and with neither the Maybe
 * completes empty.
 */
package ch.tutti.catalog.details.domain

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.model.ad.Item
import ch.tutti.data.model.ad.PhoneNumber
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import io.reactivex.Maybe

class FetchPhoneNumber(
    private val listingsRepository: ListingsRepository,
    private val schedulers: AppSchedulers,
) {
    operator fun invoke(item: Item): Maybe<PhoneNumber> =
        when {
            item.phoneNumber != null -> Maybe.just(item.phoneNumber)

            // A failed lookup completes empty instead of erroring, so callers see no number rather
            // than an error.
            item.phoneHash != null ->
                listingsRepository
                    .getPhoneNumber(item.id!!, item.phoneHash!!)
                    .subscribeOn(schedulers.io)
                    .toMaybe()
                    .onErrorResumeNext(Maybe.empty())

            else -> Maybe.empty()
        }
}
