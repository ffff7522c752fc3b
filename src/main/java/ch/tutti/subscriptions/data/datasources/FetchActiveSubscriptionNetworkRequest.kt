/*
 * Fetches the active subscription and maps it to a domain Subscription. The lambda and
 * connectionChecker are handed to simpleNetworkRequest, which supplies the NetworkRequest
 * implementation.
 */
package ch.tutti.subscriptions.data.datasources

import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.common_domain.error.SubscriptionNotFoundException
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.mappers.toDomain
import java.net.HttpURLConnection

class FetchActiveSubscriptionNetworkRequest(
    private val api: SubscriptionApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Subscription, Unit> by simpleNetworkRequest({
    api.getActiveSubscription().let { response ->
        if (response.isSuccessful && response.body() != null) {
            Result.success(response.body()!!.toDomain())
        } else if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            // A 404 gives SubscriptionNotFoundException, kept apart from the generic Exception of
            // other failures.
            Result.failure(SubscriptionNotFoundException)
        } else {
            Result.failure(Exception(response.errorBody().toString()))
        }
    }
}, connectionChecker)
