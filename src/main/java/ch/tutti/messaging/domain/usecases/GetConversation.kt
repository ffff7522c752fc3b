/*
 * Fetches one conversation by id from the messaging repository and passes a failed result through
 * the authentication error handler before returning it.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.core.extensions.mapOnFailure
import ch.tutti.messaging.data.datasource.remote.MessagingRepository
import ch.tutti.messaging.domain.entities.Conversation

class GetConversation(
    private val messagingRepository: MessagingRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    /**
     * Declared as operator invoke, so callers use an instance like a function, e.g.
     * getConversation(id).
     */
    suspend operator fun invoke(conversationId: String): Result<Conversation> =
        messagingRepository.getConversation(conversationId)
            .mapOnFailure {
                authenticationErrorHandler.handle(it)
            }
}
