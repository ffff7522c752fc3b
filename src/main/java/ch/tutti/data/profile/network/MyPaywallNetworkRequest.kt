/*
 * Fetches paywall categories through PaywallApi and turns the response into a Result of domain
 * categories. The class delegates everything to simpleNetworkRequest, passing it this fetch lambda
 * and the connection checker. It takes no parameters, so it uses Unit.
 */
package ch.tutti.data.profile.network

import ch.tutti.common.toDomain
import ch.tutti.common_domain.entities.profile.PaywallCategory
import ch.tutti.data.api.account.PaywallApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class MyPaywallNetworkRequest(
    private val api: PaywallApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<PaywallCategory>, Unit> by simpleNetworkRequest(
    lambda = {
        val response = api.fetchMyPaywall()
        when (response.isSuccessful) {
            // If a successful response has no body, the result is a failure, not an empty list.
            true -> {
                response.body()
                    ?.toDomain()
                    ?.let { Result.success(it) }
                    ?: Result.failure(Exception("No paywall info found."))
            }
            // A non-successful response fails, with the error body's string form as the message.
            false -> {
                Result.failure(
                    Exception(response.errorBody().toString())
                )
            }
        }
    },
    connectionChecker = connectionChecker,
)
