/*
 * Implements MessagingRepository by handing every member to a MessagingRemoteDataSource. The three
 * stream members return the source's flows unchanged. Each of the five suspending calls first
 * switches to ioDispatcher with withContext, then delegates, and returns the source's Result as
 * is.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.Message

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Passing a different dispatcher changes only where the five suspend calls run. The Flow members
 * are never moved onto it.
 */
internal class MessagingDataSource(
    private val messagingRemoteDataSource: MessagingRemoteDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MessagingRepository {

    /**
     * Because this is a getter, each read asks the source again rather than using a stream cached
     * at construction.
     */
    override val conversations: Flow<List<Conversation>>
        get() = messagingRemoteDataSource.conversationsStream

    override val status: Flow<Int>
        get() = messagingRemoteDataSource.statusStream

    /**
     * The offset is always passed on, so the interface's default of 0 never applies through this
     * path. No dispatcher switch happens here, so threading is left to the flow and its collector.
     */
    override fun getMessages(conversationId: String, offset: Int): Flow<List<Message>> =
        messagingRemoteDataSource.getMessagesStream(conversationId, offset)

    /**
     * withContext suspends the caller until the remote call returns. A failed Result comes back
     * unchanged rather than as a thrown exception.
     */
    override suspend fun getConversation(conversationId: String): Result<Conversation> = withContext(ioDispatcher) {
        messagingRemoteDataSource.getConversation(conversationId)
    }

    override suspend fun sendMessage(conversationId: String, payload: String, type: String): Result<Message> =
        withContext(ioDispatcher) {
            messagingRemoteDataSource.sendMessage(conversationId, payload, type)
        }

    override suspend fun sendReceipt(conversationId: String, offset: Int): Result<Unit> = withContext(ioDispatcher) {
        messagingRemoteDataSource.sendReceipt(conversationId, offset)
    }

    override suspend fun uploadImage(conversationId: String, messageId: String, file: File): Result<Unit> =
        withContext(ioDispatcher) {
            messagingRemoteDataSource.uploadImage(conversationId, messageId, file)
        }

    override suspend fun deleteConversation(conversationId: String): Result<Unit> = withContext(ioDispatcher) {
        messagingRemoteDataSource.deleteConversation(conversationId)
    }
}
