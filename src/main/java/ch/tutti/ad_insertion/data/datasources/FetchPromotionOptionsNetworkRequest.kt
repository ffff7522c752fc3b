/*
 * Requests the promotion options for a listing id and converts the body with asOptionsList. The
 * result is a Result: success when the body is present and converts, failure otherwise.
 */
package ch.tutti.ad_insertion.data.datasources

import ch.tutti.ad_insertion.data.dtos.asOptionsList
import ch.tutti.common_domain.entities.promote.PromotionOption
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

public class FetchPromotionOptionsNetworkRequest(
    private val api: AdInsertionApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<List<PromotionOption>, String> by simpleNetworkRequest(
    { listingId ->
        val response = api.getPromotionOptions(listingId)

        if (response.isSuccessful) {
            val promotionOptions = response.body()?.asOptionsList()

            if (promotionOptions != null) {
                return@simpleNetworkRequest Result.success(promotionOptions)
            } else {
                return@simpleNetworkRequest Result.failure(Exception("Missing promotion options!"))
            }
        } else {
            // The error body is only turned into text with toString here, unlike the
            // listing-states request, which parses it with Moshi.
            return@simpleNetworkRequest Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker,
)
