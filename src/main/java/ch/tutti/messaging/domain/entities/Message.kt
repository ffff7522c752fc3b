/*
 * Models a chat message as a sealed hierarchy whose image and text variants share identity, time,
 * offset, sender and an optional notice, so `when` over it can be exhaustive.
 */
package ch.tutti.messaging.domain.entities

import java.util.Date

sealed class Message {
    abstract val id: String
    abstract val timestamp: Date
    abstract val offset: Int
    abstract val senderPublicAccountId: String
    /**
     * Null means no notice; a present notice may still be empty.
     */
    abstract val notice: MessageNotice?

    data class ImageMessage(
        override val id: String,
        override val timestamp: Date,
        override val offset: Int,
        override val senderPublicAccountId: String,
        override val notice: MessageNotice?,
        val url: String,
        val width: Int,
        val height: Int
    ): Message()

    data class TextMessage(
        override val id: String,
        override val timestamp: Date,
        override val offset: Int,
        override val senderPublicAccountId: String,
        override val notice: MessageNotice?,
        val text: String
    ): Message()
}
