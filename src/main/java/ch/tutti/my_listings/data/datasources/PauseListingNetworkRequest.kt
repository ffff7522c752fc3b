/*
 * Pauses one listing by posting its id to the hide endpoint and turns the response into a Result.
 * A successful response with a body gives the server's message. An error body is parsed with Moshi
 * to get its message. The class wraps a delegate that simpleNetworkRequest builds from the lambda
 * and the connection checker, and execute passes each call to it.
 */
package ch.tutti.my_listings.data.datasources

import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.common_domain.entities.ResponseMessage
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

import com.squareup.moshi.Moshi

class PauseListingNetworkRequest(
    private val api: MyListingsApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<ResponseMessage, ItemId> {
    private val delegate =
        simpleNetworkRequest<ResponseMessage, ItemId>(
            lambda = { itemId ->
                val response = api.pause(itemId.value)
                if (response.isSuccessful && response.body() != null) {
                    Result.success(
                        ResponseMessage(
                            value = response.body()!!.message,
                        ),
                    )
                } else if (response.errorBody() != null) {
                    val errorBodyDto = try {
                        moshi.adapter(ErrorBodyDto::class.java).fromJson(response.errorBody()!!.source())
                    } catch (e: Exception) {
                        // If the error body can't be parsed, the exception is caught here and a
                        // failure with no message is returned.
                        return@simpleNetworkRequest Result.failure(Exception())
                    }
                    // Uses the nested api message first and falls back to message.message. If both
                    // are null, the exception has no message.
                    val message = errorBodyDto?.api?.message ?: errorBodyDto?.message?.message
                    Result.failure(Exception(message))
                } else {
                    Result.failure(Exception(response.errorBody().toString()))
                }
            },
            connectionChecker = connectionChecker,
        )

    override suspend fun execute(params: ItemId) = delegate.execute(params)
}
