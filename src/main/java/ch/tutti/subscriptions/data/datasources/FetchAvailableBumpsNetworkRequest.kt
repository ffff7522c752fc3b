/*
 * Fetches the free bump count and maps it to AvailableBumps; the lambda and connectionChecker go
 * to simpleNetworkRequest.
 */
package ch.tutti.subscriptions.data.datasources

import ch.tutti.common_domain.entities.AvailableBumps
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.mappers.toDomain

class FetchAvailableBumpsNetworkRequest(
    private val api: SubscriptionApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<AvailableBumps, Unit> by simpleNetworkRequest({
    api.getFreeBumpCount().let {
        // A success code alone is not enough: a null body also yields the generic failure.
        if (it.isSuccessful && it.body() != null) {
            Result.success(it.body()!!.toDomain())
        } else {
            Result.failure(Exception(it.errorBody().toString()))
        }
    }
}, connectionChecker)
