/*
 * Opens three long-lived HTTP streams (conversations, messages, status) and performs one-shot
 * messaging requests by delegating to injected NetworkRequest objects on the IO dispatcher. Each
 * stream reads newline-delimited JSON events through stream(), passes them to the heartbeat
 * observer, drops heartbeat events, and maps the rest to domain values. The streams are then
 * retried on I/O failures with a backoff, gated on connectivity, and finally have their errors
 * logged. The three stream pipelines differ only in the API call and event DTO type.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.core.logging.createLogger
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.messaging.data.datasource.remote.services.MessagingStreamingApi
import ch.tutti.messaging.data.datasource.remote.mappers.toDomain
import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import ch.tutti.messaging.data.model.dtos.events.MessagesEventDTO
import ch.tutti.messaging.data.model.dtos.events.StatusEventDTO
import ch.tutti.messaging.domain.entities.Conversation
import ch.tutti.messaging.domain.entities.Message
import com.squareup.moshi.Moshi
import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.slf4j.Logger
import kotlin.random.Random

/**
 * The stream flows are cold: nothing is requested until a collector subscribes, and each new
 * collection or retry issues a fresh streaming call.
 */
class MessagingRemoteDataSourceImpl(
    private val streamingApi: MessagingStreamingApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker,
    private val sendReceiptNetworkRequest: NetworkRequest<Unit, SendReceiptParams>,
    private val sendMessageNetworkRequest: NetworkRequest<Message, SendMessageParams>,
    private val getConversationNetworkRequest: NetworkRequest<Conversation, GetConversationParams>,
    private val uploadImageNetworkRequest: NetworkRequest<Unit, UploadImageParams>,
    private val deleteConversationNetworkRequest: NetworkRequest<Unit, DeleteConversationParams>,
) : MessagingRemoteDataSource {
    internal val logger: Logger = createLogger()

    /**
     * Retries are granted while the attempt number is at most this value, so attempts 0 through 4
     * can be retried and attempt 5 ends the stream.
     */
    private val maxRetryNum = 4

    // Base delay in seconds per retry attempt
    private val backoffBases = mapOf(
        0 to 120L,
        1 to 10L,
        2 to 30L,
        3 to 60L,
        4 to 120L
    )

    override val conversationsStream: Flow<List<Conversation>>
        get() {
        // Heartbeat events reach the heartbeat observer before the filter drops them, so they keep
        // the stream alive without reaching consumers. flowOn sits before withStreamRetry, so
        // reading, parsing and mapping run on ioDispatcher, while the retry delay and connectivity
        // gating run in the collector's context.
        return stream<ConversationEventDTO> { streamingApi.streamConversations() }
            .withStreamHeartbeatObserver({ it.isHeartbeat }, defaultDispatcher)
            .filter { !it.isHeartbeat }
            .map { it.toDomain() }
            .flowOn(ioDispatcher)
            .withStreamRetry()
            .observeNetworkState(connectionChecker)
            .catch { thr ->
                logger.error("[MESSAGING] Error", thr)
            }
    }

    override fun getMessagesStream(
        conversationId: String,
        offset: Int
    ): Flow<List<Message>> {
        // The offset is sent only with the initial request, so a retried or reconnected stream
        // reopens from that same offset.
        return stream<MessagesEventDTO> { streamingApi.streamMessages(conversationId, offset) }
            .withStreamHeartbeatObserver({ it.isHeartbeat }, defaultDispatcher)
            .filter { !it.isHeartbeat }
            .map { it.toDomain() }
            .flowOn(ioDispatcher)
            .withStreamRetry()
            .observeNetworkState(connectionChecker)
            .catch { thr ->
                logger.error("Error", thr)
            }
    }

    override val statusStream: Flow<Int>
        get() {
        // The catch at the end logs the failure and completes the flow normally, so collectors see
        // completion rather than an exception.
        return stream<StatusEventDTO> { streamingApi.streamStatus() }
            .withStreamHeartbeatObserver({ it.isHeartbeat }, defaultDispatcher)
            .filter { !it.isHeartbeat }
            .map { it.toDomain() }
            .flowOn(ioDispatcher)
            .withStreamRetry()
            .observeNetworkState(connectionChecker)
            .catch { thr ->
                logger.error("Error", thr)
            }
    }

    // HTTP API transactions
    override suspend fun sendMessage(
        conversationId: String,
        payload: String,
        type: String
    ): Result<Message> = withContext(ioDispatcher) {
        // A new random UUID is generated on every call, so repeating a call produces a request
        // with a different id.
        sendMessageNetworkRequest.execute(
            SendMessageParams(
                conversationId,
                UUID.randomUUID().toString(),
                "text",
                payload
            )
        )
    }

    override suspend fun getConversation(conversationId: String): Result<Conversation> =
        withContext(ioDispatcher) {
            getConversationNetworkRequest.execute(GetConversationParams(conversationId))
        }

    override suspend fun sendReceipt(
        conversationId: String,
        offset: Int
    ): Result<Unit> = withContext(ioDispatcher) {
        sendReceiptNetworkRequest.execute(SendReceiptParams(conversationId, offset))
    }

    override suspend fun uploadImage(
        conversationId: String,
        messageId: String,
        file: File
    ): Result<Unit> = withContext(ioDispatcher) {
        uploadImageNetworkRequest.execute(UploadImageParams(conversationId, messageId, file))
    }

    override suspend fun deleteConversation(
        conversationId: String
    ): Result<Unit> = withContext(ioDispatcher) {
        deleteConversationNetworkRequest.execute(DeleteConversationParams(conversationId))
    }

    // Parses each non-blank line of the streaming response as one event
    private inline fun <reified T> stream(crossinline call: suspend () -> ResponseBody): Flow<T> = flow {
        // The adapter is built once per collection and reused for every line of that response.
        val adapter = moshi.adapter(T::class.java)
        // use closes the response source on exhaustion, on error and on cancellation, such as when
        // observeNetworkState switches away.
        call().source().use { source ->
            while (!source.exhausted()) {
                val line = source.readUtf8Line()
                // Blank lines are skipped.
                if (line.isNullOrBlank()) continue
                // A line that parses to null emits nothing. A parse exception ends the loop and is
                // handed to the retry logic.
                adapter.fromJson(line)?.let { emit(it) }
            }
        }
    }

    // Retries I/O failures up to maxRetryNum times with a jittered backoff
    private inline fun <reified T> Flow<T>.withStreamRetry(): Flow<T> = withAutoRetry { e, attempt ->
        logger.warn("[MESSAGING] Retry [stream= ${T::class.java}] attempt $attempt")
        // Only IOExceptions are retried. Any other failure, or an attempt beyond maxRetryNum,
        // returns false and lets the error reach the final catch.
        if (e is IOException && attempt <= maxRetryNum) {
            when (e) {
                is UnknownHostException ->
                    logger.warn("[MESSAGING] No internet [stream= ${T::class.java}]", e)
                is HeartbeatMissingException ->
                    logger.warn("[MESSAGING] Hearbeat missing [stream= ${T::class.java}]", e)
                else ->
                    logger.error("[MESSAGING] Cannot Format Data on ${T::class.java} stream", e)
            }
            // An attempt missing from the map falls back to 120 s. For example, attempt 2 gives
            // (30 + 0..5) * 1000, that is 30000–35000 ms. Attempt 0 gives 120000–125000 ms.
            val delayMs = ((backoffBases[attempt] ?: 120L) + (0..5).random(Random.Default)) * 1000
            logger.debug("Delay for $delayMs")
            delay(delayMs)
            // Returning true asks withAutoRetry to collect the upstream again after the delay.
            true
        } else {
            logger.error("[MESSAGING] Stream error", e)
            false
        }
    }

    /**
     * flatMapLatest cancels the running stream when connectivity reports false and emits nothing
     * while offline. When connectivity returns, the upstream is collected again from scratch.
     */
    private fun <T> Flow<T>.observeNetworkState(connectionChecker: ConnectionChecker): Flow<T> =
        connectionChecker.hasInternetConnectionFlow.flatMapLatest { hasInternet ->
            if (hasInternet) this else emptyFlow()
        }

}
