/*
 * Turns the conversation stream response into a flow of events: a producer coroutine reads the
 * body line by line, parses each line as a ConversationEventDTO and hands it over a channel, while
 * the calling coroutine drains the channel into the collector. When the producer completes, it
 * closes the source and the channel, which ends the drain loop; leaving that loop for any reason
 * cancels the producer.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.ConversationEventDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

internal class ConversationsStreamBlock(
    private val dataSource: MessagingRemoteDataSourceImpl,
    private val outer: MessagingRemoteDataSourceImpl,
) {
    suspend operator fun invoke(collector: FlowCollector<ConversationEventDTO>) {
        dataSource.logger.debug("[MESSAGING] Connecting to ${ConversationEventDTO::class.java} stream")

        val buffer = outer.streamingApi.streamConversations().source()

        // The scope is a child of the caller's Job, so cancelling the caller also cancels the
        // producer; the context must contain a Job.
        val scope = CoroutineScope(coroutineContext[Job]!!)

        // Rendezvous channel: each send waits until the loop below takes the event, so reading
        // keeps pace with emission.
        val channel = Channel<ConversationEventDTO>()

        val adapter =
            dataSource.moshi.adapter(ConversationEventDTO::class.java).lenient()

        val producerJob =
            scope.launch(
                block = {
                    while (isActive) {
                        val line = buffer.readUtf8Line() ?: break

                        // A null line means the stream has ended, so reading stops.
                        if (line != null) {
                            dataSource.logger.debug("[MESSAGING] ${ConversationEventDTO::class.java} New line received: $line")

                            val event: ConversationEventDTO = adapter.fromJson(line)!!

                            channel.send(event)
                        }
                    }
                },
            )

        producerJob.invokeOnCompletion {
            buffer.close()
            channel.close()
        }

        try {
            for (event in channel) {
                collector.emit(event)
            }
        } finally {
            producerJob.cancel()
        }
    }
}
