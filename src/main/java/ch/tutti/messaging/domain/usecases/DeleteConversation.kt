package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.core.extensions.mapOnFailure
import ch.tutti.messaging.data.datasource.remote.MessagingRepository

/** Archives the conversation on the server. */
class DeleteConversation(
    private val repository: MessagingRepository,
    private val errorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(conversationId: String): Result<Unit> =
        repository.deleteConversation(conversationId).mapOnFailure { errorHandler.handle(it) }
}
