package ch.tutti.messaging.data.datasource.remote

data class GetConversationParams(
    val conversationId: String,
)
