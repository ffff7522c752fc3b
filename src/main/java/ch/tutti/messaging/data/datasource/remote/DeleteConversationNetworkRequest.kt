/*
 * Carries out a conversation removal as a network request by calling the messaging API's archive
 * call with the conversation id from the params. The response is turned into a Result, and the
 * connection checker is handed to simpleNetworkRequest.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi

class DeleteConversationNetworkRequest(
    private val messagingApi: MessagingApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Unit, DeleteConversationParams> by simpleNetworkRequest(
    { params ->
        val response = messagingApi.archiveConversation(params.conversationId)
        if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // An unsuccessful response becomes a failed Result carrying the response's message
            // text, rather than being thrown.
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker = connectionChecker
)
