/*
 * Sends a delete request for one item with its deletion reason and maps the Retrofit response to a
 * Result holding either the returned message or an Exception. It uses the same three-way branch as
 * activation, but every parsed error body becomes a plain Exception and no limit code is checked.
 */
package ch.tutti.my_listings.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.squareup.moshi.Moshi

class DeleteListingNetworkRequest(
    private val api: MyListingsApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<ResponseMessage, DeleteListingParams> by simpleNetworkRequest(
        { params ->
            val response = api.delete(params.itemId.value, params.deletionReason)

            when {
                response.isSuccessful && response.body() != null -> {
                    Result.success(
                        ResponseMessage(response.body()!!.message)
                    )
                }
                response.errorBody() != null -> {
                    val errorBody = try {
                        moshi.adapter(ErrorBodyDto::class.java).fromJson(response.errorBody()!!.source())
                    } catch (_: Exception) {
                        // An unreadable error body ends the lambda here with an Exception that has
                        // no message.
                        return@simpleNetworkRequest Result.failure(Exception())
                    }

                    // The api message is preferred over the nested one, and the Exception message
                    // is null when neither is present.
                    Result.failure(Exception(errorBody?.api?.message ?: errorBody?.message?.message))
                }
                else -> {
                    Result.failure(Exception(response.errorBody().toString()))
                }
            }
        },
        connectionChecker = connectionChecker,
    )
