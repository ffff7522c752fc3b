/*
 * Declares the remote messaging operations: status, conversations and per-conversation messages
 * are exposed as flows, while fetching one conversation, sending, uploading images, deleting and
 * sending receipts are suspend calls that report failure through Result.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.Message
import java.io.File
import kotlinx.coroutines.flow.Flow

interface MessagingRepository {
    val status: Flow<Int>
    suspend fun getConversation(conversationId: String): Result<Conversation>
    val conversations: Flow<List<Conversation>>
    /**
     * Callers that omit offset get messages starting from 0.
     */
    fun getMessages(conversationId: String , offset : Int =0 ): Flow<List<Message>>
    suspend fun uploadImage(conversationId: String, messageId: String, file: File): Result<Unit>
    suspend fun sendMessage(conversationId: String, payload: String, type: String): Result<Message>
    suspend fun deleteConversation(conversationId: String): Result<Unit>
    suspend fun sendReceipt(conversationId: String, offset: Int): Result<Unit>
}
