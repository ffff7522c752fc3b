/*
 * Calls the activate endpoint for one item and turns the Retrofit response into a Result. A
 * success carries the body's message, an error body holding the activation-limit code becomes
 * PaywallReachedException, and everything else becomes a plain Exception. The request logic is a
 * lambda handed to simpleNetworkRequest along with the connection checker, and the class delegates
 * NetworkRequest to what that call returns.
 */
package ch.tutti.my_listings.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.squareup.moshi.Moshi

class ActivateListingNetworkRequest(
    private val api: MyListingsApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<ResponseMessage, ItemId> by simpleNetworkRequest(
        { itemId ->
            val response = api.activate(itemId.value)

            when {
                response.isSuccessful && response.body() != null -> {
                    Result.success(
                        ResponseMessage(response.body()!!.message)
                    )
                }
                response.errorBody() != null -> {
                    val errorBody = try {
                        // If the error body cannot be parsed, this returns from the lambda at once
                        // with an Exception that has no message.
                        moshi.adapter(ErrorBodyDto::class.java).fromJson(response.errorBody()!!.source())
                    } catch (_: Exception) {
                        return@simpleNetworkRequest Result.failure(Exception())
                    }

                    val hasReachedLimit = errorBody?.message?.error == "ERROR_ACTIVATION_AD_LIMIT"
                    if (hasReachedLimit) {
                        Result.failure(PaywallReachedException)
                    } else {
                        // The api message takes priority over the nested message, and if both are
                        // null the Exception has no message.
                        Result.failure(Exception(errorBody?.api?.message ?: errorBody?.message?.message))
                    }
                }
                else -> {
                    Result.failure(Exception(response.errorBody().toString()))
                }
            }
        },
        connectionChecker = connectionChecker,
    )
