/*
 * Adapts the coroutine phone lookup to an RxJava Maybe.
 */
package ch.tutti.pdp.domain

import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber

import io.reactivex.Maybe

import kotlinx.coroutines.rx2.rxMaybe

class FetchPhoneNumberRx(
    private val fetchPhoneNumber: FetchPhoneNumber,
) {
    /**
     * A failed lookup and a null number both complete empty, since getOrNull discards the error.
     */
    operator fun invoke(item: Item): Maybe<PhoneNumber> =
        rxMaybe { fetchPhoneNumber(item).getOrNull() }
}
