/*
 * Sealed preview model with exactly two cases, text and image. Both carry a nullable timestamp and
 * a message source, so a `when` over it needs no else branch.
 */
package ch.tutti.messaging.ui.uimodels

import ch.tutti.messaging.domain.entities.MessageSource

sealed class MessagePreviewUiModel {
    /**
     * Nullable, so a preview may have no time to show.
     */
    abstract val timestamp: String?
    abstract val messageSource: MessageSource

    data class TextMessagePreviewUiModel(
        override val timestamp: String?,
        override val messageSource: MessageSource,
        val text: String,
    ) : MessagePreviewUiModel()

    data class ImageMessagePreviewUiModel(
        override val timestamp: String?,
        override val messageSource: MessageSource,
        val url: String,
        val width: Int,
        val height: Int,
    ) : MessagePreviewUiModel()
}
