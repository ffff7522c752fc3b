/*
 * Turns the line-delimited status response into a flow of status events. A reader coroutine, a
 * child of the collecting job, reads and parses lines on the IO dispatcher and hands the events
 * through a channel to the emitting loop. Whenever the reader ends, its completion handler closes
 * the source and the channel, and that ends the loop.
 */
package ch.tutti.messaging.data.datasource.remote

import ch.tutti.messaging.data.model.dtos.events.StatusEventDTO

import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class StatusStreamFlow(
    private val dataSource: MessagingRemoteDataSourceImpl,
) : suspend (FlowCollector<StatusEventDTO>) -> Unit {

    @Suppress("LongMethod", "InstanceOfCheckForException", "TooGenericExceptionCaught")
    override suspend fun invoke(collector: FlowCollector<StatusEventDTO>) {
        dataSource.logger.debug("[MESSAGING] Connecting to ${StatusEventDTO::class.java} stream")

        val response = dataSource.streamingApi.streamStatus()
        val source = response.source()

        // the reader runs in a scope bound to the collecting job
        val coroutineScope = CoroutineScope(currentCoroutineContext()[Job]!!)
        // This is a rendezvous channel: each send suspends until the emitting loop takes the
        // event, so reading never runs ahead of the collector.
        val channel = Channel<StatusEventDTO>()

        val adapter = dataSource.moshi.adapter(StatusEventDTO::class.java).lenient()

        coroutineScope.launch {
            while (isActive) {
                try {
                    // This flag is set inside the blocking block because a null result alone
                    // cannot tell end of stream from a line that parsed to null.
                    var endOfStream = false
                    // runInterruptible lets cancellation interrupt the blocking readUtf8Line
                    // instead of waiting for the next line to arrive.
                    val event = runInterruptible(dataSource.ioDispatcher) {
                        source.readUtf8Line().also { endOfStream = it == null }?.let { line ->
                            dataSource.logger.debug(
                                "[MESSAGING] ${StatusEventDTO::class.java} New line received: $line",
                            )
                            adapter.fromJson(line)
                        }
                    }
                    // A null line (end of stream) ends the reader; a null parse result sends
                    // nothing, and the loop goes on reading.
                    if (endOfStream) break
                    event?.let { channel.send(it) }
                } catch (cancelException: CancellationException) {
                    throw cancelException
                } catch (ioInterruption: InterruptedIOException) {
                    // An interrupted read is only logged, and the loop reads again while the
                    // coroutine is active. This catch must stay above the IOException catch, since
                    // InterruptedIOException is a subclass of it.
                    dataSource.logger.warn(
                        "[MESSAGING] ${StatusEventDTO::class.java} stream parsing interrupted!",
                        ioInterruption,
                    )
                } catch (ioException: IOException) {
                    dataSource.logger.error(
                        "[MESSAGING] ${StatusEventDTO::class.java} stream parsing error!",
                        ioException,
                    )
                    // Other I/O and parse failures end the reader, and the completion handler
                    // still closes the source and the channel.
                    throw ioException
                } catch (exception: Exception) {
                    dataSource.logger.error(
                        "[MESSAGING] ${StatusEventDTO::class.java} parsing error!",
                        exception,
                    )
                    throw exception
                }
            }
        }.invokeOnCompletion {
            dataSource.logger.debug("[MESSAGING] Closing ${StatusEventDTO::class.java} stream")

            source.close()
            channel.close()
        }

        for (event in channel) {
            collector.emit(event)
        }
    }
}
