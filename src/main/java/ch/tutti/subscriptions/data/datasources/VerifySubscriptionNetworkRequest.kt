/*
 * Sends a Google Play purchase to the subscription API for verification and turns the HTTP
 * response into a Result. A success carries the message from the response body, a 404 becomes
 * SubscriptionNotFoundException, and anything else becomes a generic exception. The NetworkRequest
 * implementation comes from simpleNetworkRequest, which also receives the connection checker.
 */
package ch.tutti.subscriptions.data.datasources

import ch.tutti.common_domain.entities.billing.GooglePlayPurchase
import ch.tutti.common_domain.entities.subscription.SubscriptionVerification
import ch.tutti.common_domain.error.SubscriptionNotFoundException
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class VerifySubscriptionNetworkRequest(
        private val api: SubscriptionApi,
        private val connectionChecker: ConnectionChecker
) : NetworkRequest<String, GooglePlayPurchase> by simpleNetworkRequest(
        { params: GooglePlayPurchase ->
            val subscriptionVerification = SubscriptionVerification(
                    androidSubscriptionId = params.sku,
                    purchaseToken = params.purchaseToken,
                    orderId = params.orderId,
                    responseJson = params.jsonResponse,
                    signature = params.signature
            )

            val apiResponse = api.verifySubscription(subscriptionVerification)

            /**
             * A successful status with a null body is not treated as success: unless its code is
             * 404, it ends up as a generic failure.
             */
            if (apiResponse.isSuccessful && apiResponse.body() != null) {
                Result.success(apiResponse.body()!!.message)
            } else if (apiResponse.code() == 404) {
                // No subscription exists for this purchase
                Result.failure(SubscriptionNotFoundException)
            } else {
                Result.failure(Exception(apiResponse.errorBody().toString()))
            }
        },
        connectionChecker = connectionChecker
)
