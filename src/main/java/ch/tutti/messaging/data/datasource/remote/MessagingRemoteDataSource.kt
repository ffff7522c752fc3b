/*
 * Declares the remote operations that MessagingDataSource delegates to. These are three streams
 * (conversations, messages for one conversation, and an integer status) and five suspending
 * one-shot calls that report success or failure through Result.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.Message

import java.io.File

import kotlinx.coroutines.flow.Flow

internal interface MessagingRemoteDataSource {
    val conversationsStream: Flow<List<Conversation>>
    /**
     * offset defaults to 0 when a caller leaves it out.
     */
    fun getMessagesStream(conversationId: String, offset: Int = 0): Flow<List<Message>>
    val statusStream: Flow<Int>

    suspend fun getConversation(conversationId: String): Result<Conversation>
    suspend fun sendMessage(
        conversationId: String,
        payload: String,
        type: String,
    ): Result<Message>

    /**
     * The offset is paired with a conversation, just as in getMessagesStream.
     */
    suspend fun sendReceipt(
        conversationId: String,
        offset: Int,
    ): Result<Unit>

    suspend fun uploadImage(
        conversationId: String,
        messageId: String,
        file: File,
    ): Result<Unit>

    suspend fun deleteConversation(conversationId: String): Result<Unit>
}
