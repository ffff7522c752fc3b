/*
 * Finds one subscription plan by id among all plans the repository returns, and hands it out only
 * if both its monthly and yearly Google Play product IDs are non-empty.
 */
package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.entities.subscription.GooglePlayProductID
import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.repositories.SubscriptionRepository

class FetchSubscriptionPlan(
    private val subscriptionRepository: SubscriptionRepository,
) {

    // A plan is only usable when both the monthly and yearly product IDs are set
    private fun GooglePlayProductID.isValid(): Boolean =
        monthly.isNotEmpty() && yearly.isNotEmpty()

    suspend operator fun invoke(
        planId: PlanId,
    ): Result<Plan> {
        val result = subscriptionRepository.fetchSubscriptionPlans()

        val plan = result
            .getOrNull()
            ?.find { plan ->
                plan.id == planId
            }

        return if (plan == null) {
            // If the fetch failed, its own exception is reused; if the fetch succeeded but no plan
            // had this id, a bare Exception is used.
            Result.failure(result.exceptionOrNull() ?: Exception())
        } else {
            if (plan.googlePlayProductID.isValid()) {
                Result.success(plan)
            } else {
                Result.failure(IllegalStateException("Plan is not valid"))
            }
        }
    }
}
