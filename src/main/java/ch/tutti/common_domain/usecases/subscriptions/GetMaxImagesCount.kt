/*
 * Returns the repository's maximum photo slot count, read synchronously on each call.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.repositories.SubscriptionRepository

class GetMaxImagesCount(private val subscriptionRepository: SubscriptionRepository) {

    operator fun invoke(): Int {
        return subscriptionRepository.getMaxPhotoSlots()
    }

}
