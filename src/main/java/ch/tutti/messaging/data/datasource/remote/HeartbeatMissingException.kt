package ch.tutti.messaging.data.datasource.remote

import java.io.IOException

/** A stream sent no heartbeat in time; an IOException, so the stream is retried. */
object HeartbeatMissingException : IOException("No heartbeat received from the messaging stream")
