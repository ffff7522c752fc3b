/*
 * Sends one message into a conversation and returns the server's reply as a domain Message. The
 * conversation id goes into the call's id argument, while the message's own id, type and payload
 * form the request body. The simpleNetworkRequest wrapper, built once with the connection checker,
 * does the work, and execute only forwards to it.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.mappers.toDomain
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi
import ch.tutti.messaging.data.model.dtos.SentMessageRequestBody
import ch.tutti.messaging.domain.entities.Message

class SendMessageNetworkRequest(
    private val messagingApi: MessagingApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Message, SendMessageParams> {

    private val delegate = simpleNetworkRequest(
        { params: SendMessageParams ->
            val response = messagingApi.sendMessage(
                id = params.conversationId,
                messageRequestBody = SentMessageRequestBody(
                    id = params.id,
                    type = params.type,
                    payload = params.payload,
                ),
            )
            if (response.isSuccessful)
                // A successful response still fails when the body is absent or its mapping gives
                // null, so callers never get a partial Message.
                response.body()?.toDomain()?.let { Result.success(it) }
                    ?: Result.failure(Exception("Mandatory field missing"))
            else
                Result.failure(Exception(response.message()))
        },
        connectionChecker,
    )

    override suspend fun execute(params: SendMessageParams) = delegate.execute(params)
}
