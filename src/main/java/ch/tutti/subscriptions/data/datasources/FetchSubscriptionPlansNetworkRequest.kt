/*
 * Fetches subscription plans and maps each entry of the body's items to a domain Plan, keeping
 * their order.
 */
package ch.tutti.subscriptions.data.datasources

import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.mappers.toDomain

class FetchSubscriptionPlansNetworkRequest(
    private val api: SubscriptionApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<List<Plan>, Unit> by simpleNetworkRequest({
    api.getSubscriptionPlans().let {
        if (it.isSuccessful && it.body() != null) {
            // An empty items list gives a successful empty list, not a failure.
            Result.success(it.body()!!.items.map { plan -> plan.toDomain() })
        } else {
            Result.failure(Exception(it.errorBody().toString()))
        }
    }
}, connectionChecker)
