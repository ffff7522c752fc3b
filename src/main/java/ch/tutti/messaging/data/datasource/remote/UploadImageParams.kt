/*
 * Holds the conversation, message id and image file for one upload.
 */
package ch.tutti.messaging.data.datasource.remote

import java.io.File

data class UploadImageParams(
    val conversationId: String,
    val messageId: String,
    val file: File
)
