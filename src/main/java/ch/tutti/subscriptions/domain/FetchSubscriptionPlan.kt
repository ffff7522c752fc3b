/*
 * Loads a subscription plan and wraps it in a Result, treating the plan as usable only when both
 * its monthly and yearly Google Play product ids are non-empty.
 */
package ch.tutti.subscriptions.domain

import ch.tutti.data.model.subscription.GooglePlayProductID
import ch.tutti.data.model.subscription.Plan
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.data.repository.subscription.SubscriptionRepository
import io.reactivex.Observable

class FetchSubscriptionPlan(private val subscriptionRepository: SubscriptionRepository) {

    operator fun invoke(planId: PlanId): Observable<Result<Plan>> =
        subscriptionRepository.getSubscriptionPlan(planId)
            .toObservable()
            .map { subscriptionPlan ->
                if (subscriptionPlan.googlePlayProductID.isValid()) {
                    Result.success(subscriptionPlan)
                } else {
                    // A plan with a missing product id is reported as a failure value rather than
                    // an error, so the Observable still completes normally.
                    Result.failure(IllegalStateException("Plan is not valid"))
                }
            }
            .onErrorReturn { throwable -> Result.failure(throwable) }

    private fun GooglePlayProductID.isValid(): Boolean =
        monthly.isNotEmpty() && yearly.isNotEmpty()
}
