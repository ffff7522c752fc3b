/*
 * Exposes the suspending plan lookup to Rx callers as a Single.
 */
package ch.tutti.subscriptions.domain.usecases

import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.common_domain.entities.subscription.PlanId
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

class FetchSubscriptionPlanRx(
    private val fetchSubscriptionPlan: FetchSubscriptionPlan,
) {

    operator fun invoke(
        planId: PlanId,
    ): Single<Plan> = rxSingle {
        // getOrThrow turns a failed Result into an error on the Single instead of an emitted
        // value.
        fetchSubscriptionPlan(planId).getOrThrow()
    }
}
