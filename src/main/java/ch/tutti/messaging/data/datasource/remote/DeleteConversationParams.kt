package ch.tutti.messaging.data.datasource.remote

data class DeleteConversationParams(
    val conversationId: String,
)
