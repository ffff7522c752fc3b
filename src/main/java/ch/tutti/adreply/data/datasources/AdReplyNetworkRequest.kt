package ch.tutti.adreply.data.datasources

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

internal class AdReplyNetworkRequest(
    private val api: AdReplyApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Unit, AdReplyParams> by simpleNetworkRequest(
    {
        val response = api.reply(it.fieldsMap)
        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // A non-2xx response becomes a failure whose message is the error body's string form.
            Result.failure(Exception("${response.errorBody()}"))
        }
    },
    connectionChecker = connectionChecker,
)
