/*
 * Uploads an image file for a given message in a conversation, with any failure handed to the
 * authentication error handler via mapOnFailure.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.core.extensions.mapOnFailure
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import java.io.File

class UploadImage(
    private val messagingRepository: MessagingRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(
        conversationId: String,
        messageId: String,
        image: File,
    ): Result<Unit> = messagingRepository
        .uploadImage(conversationId, messageId, image)
        .mapOnFailure { authenticationErrorHandler.handle(it) }
}
