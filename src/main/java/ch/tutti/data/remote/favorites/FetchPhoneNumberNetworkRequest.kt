/*
 * Fetches a phone number from ListingsApiLegacy, using the id and hash carried by
 * PhoneNumberParams. simpleNetworkRequest, given this lambda and the connection checker, supplies
 * the NetworkRequest behaviour.
 */
package ch.tutti.data.remote.favorites

import ch.tutti.common_domain.entities.listing.legacy.PhoneNumber
import ch.tutti.data.api.ListingsApiLegacy
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class FetchPhoneNumberNetworkRequest(
    private val api: ListingsApiLegacy,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<PhoneNumber, PhoneNumberParams> by simpleNetworkRequest(
    lambda = { params ->
        val response = api.phoneNumber(id = params.id, phoneHash = params.hash)
        if (response.isSuccessful) {
            // This path expects a non-null body and wraps its number in the domain PhoneNumber.
            Result.success(
                PhoneNumber(value = response.body()!!.number)
            )
        } else {
            Result.failure(Exception(response.errorBody().toString()))
        }
    },
    connectionChecker = connectionChecker
)
