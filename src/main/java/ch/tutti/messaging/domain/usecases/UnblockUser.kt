/*
 * Invokable use case that unblocks a user by passing its id to MessagingRepository.unblock and
 * returning that Result.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.core.model.Result
import ch.tutti.messaging.data.datasource.remote.MessagingRepository

internal class UnblockUser(
    private val messagingRepository: MessagingRepository
) {
    suspend operator fun invoke(userId: String): Result<Unit> {
        return messagingRepository.unblock(userId)
    }
}
