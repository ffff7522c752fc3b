/*
 * Adapts the reply endpoint to NetworkRequest by delegating to simpleNetworkRequest, which gets
 * the call lambda and the connection checker. The lambda's outcome becomes the request's Result.
 */
package ch.tutti.adreply.data.datasources

import ch.tutti.data.api.network.error.ParseNetworkError
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import retrofit2.HttpException

internal class AdReplyNetworkRequest(
    private val api: AdReplyApi,
    private val connectionChecker: ConnectionChecker,
    private val parseNetworkError: ParseNetworkError,
) : NetworkRequest<Unit, AdReplyParams> by simpleNetworkRequest(
    {
        /**
         * Here it is the AdReplyParams given to execute, and its map becomes the form fields.
         */
        val response = api.reply(it.fieldsMap)
        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // A non-2xx response becomes a failure that carries the parsed error body (its field errors).
            Result.failure(parseNetworkError(HttpException(response)))
        }
    },
    connectionChecker = connectionChecker,
)
