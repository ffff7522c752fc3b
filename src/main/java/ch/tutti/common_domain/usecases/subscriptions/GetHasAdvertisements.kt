/*
 * Emits whether advertisements apply, recomputed on each subscription the repository emits.
 */
package ch.tutti.common_domain.usecases.subscriptions

import ch.tutti.common_domain.repositories.SubscriptionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetHasAdvertisements(private val subscriptionRepository: SubscriptionRepository) {

    operator fun invoke(): Flow<Boolean> {
        // No subscription means ads show; otherwise they show unless the plan sets
        // noAdvertisements.
        return subscriptionRepository.subscriptionFlow.map { subscription ->
            return@map subscription == null || subscription.plan.features.noAdvertisements.not()
        }
    }

}
