/*
 * Sends a payload to a conversation through the messaging repository, with any failure handed to
 * the authentication error handler via mapOnFailure.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.core.extensions.mapOnFailure
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.entities.Message

class SendMessage(
    private val messagingRepository: MessagingRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(conversationId: String, payload: String): Result<Message> =
        messagingRepository
            .sendMessage(conversationId, payload, "text")
            .mapOnFailure { authenticationErrorHandler.handle(it) }
}
