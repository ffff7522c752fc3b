/*
 * Inline wrapper for a message id that defaults to a fresh random UUID string.
 */
package ch.tutti.messaging.data.model

import java.util.UUID

@JvmInline
internal value class MessageId(val value: String = UUID.randomUUID().toString())
