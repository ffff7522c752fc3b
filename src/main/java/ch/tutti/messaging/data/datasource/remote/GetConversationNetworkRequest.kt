package ch.tutti.messaging.data.datasource.remote

import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import ch.tutti.messaging.data.datasource.remote.mappers.toDomain
import ch.tutti.messaging.data.datasource.remote.services.MessagingApi
import ch.tutti.messaging.domain.entities.Conversation

class GetConversationNetworkRequest(
    private val messagingApi: MessagingApi,
    private val connectionChecker: ConnectionChecker,
) : NetworkRequest<Conversation, GetConversationParams> by simpleNetworkRequest(
    { params ->
        val response = messagingApi.getConversation(params.conversationId)
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Result.success(body.toDomain())
        } else {
            Result.failure(Exception(response.message()))
        }
    },
    connectionChecker,
)
