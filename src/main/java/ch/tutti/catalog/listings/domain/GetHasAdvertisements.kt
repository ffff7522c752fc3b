/*
 * Exposes the subscription's advertisements flag as an Observable and drops consecutive repeats,
 * so subscribers see only changes.
 */
package ch.tutti.catalog.listings.domain

import ch.tutti.data.repository.subscription.SubscriptionRepository
import io.reactivex.Observable

class GetHasAdvertisements(
    private val subscriptionRepository: SubscriptionRepository
) {

    operator fun invoke(): Observable<Boolean> {
        return subscriptionRepository.hasAdvertisements.distinctUntilChanged()
    }
}
