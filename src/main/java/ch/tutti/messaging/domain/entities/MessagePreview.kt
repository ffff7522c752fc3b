/*
 * Mirrors the image and text variants of Message in a lighter sealed form that has no id, offset
 * or notice, and whose timestamp and sender may be null.
 */
package ch.tutti.messaging.domain.entities

import java.util.Date

sealed class MessagePreview {
    abstract val timestamp: Date?
    abstract val senderPublicAccountId: String?

    data class ImageMessagePreview(
        override val timestamp: Date?,
        override val senderPublicAccountId: String?,
        val url: String,
        val width: Int,
        val height: Int
    ): MessagePreview()

    data class TextMessagePreview(
        override val timestamp: Date?,
        override val senderPublicAccountId: String?,
        val text: String
    ): MessagePreview()
}
