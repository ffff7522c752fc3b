/*
 * Sealed model for one displayed message, either text or image. Every case shares a nullable id, a
 * message source, a nullable timestamp and an optional notice, so a `when` over both cases is
 * exhaustive without an else branch.
 */
package ch.tutti.messaging.ui.uimodels

import ch.tutti.messaging.domain.entities.MessageNotice
import ch.tutti.messaging.domain.entities.MessageSource

sealed class MessageUiModel {
    abstract val id: String?
    abstract val messageSource: MessageSource
    abstract val timestamp: String?
    abstract val notice: MessageNotice?


    data class TextMessageUiModel(
        override val id: String?,
        val text: String,
        override val messageSource: MessageSource,
        override val timestamp: String?,
        override val notice: MessageNotice?
    ) : MessageUiModel()

    /**
     * Holds the image url together with its width and height as plain Int values, passed through
     * unchanged.
     */
    data class ImageMessageUiModel(
        override val id: String?,
        val url: String,
        val width: Int,
        val height: Int,
        override val messageSource: MessageSource,
        override val timestamp: String?,
        override val notice: MessageNotice?
    ) : MessageUiModel()
}
