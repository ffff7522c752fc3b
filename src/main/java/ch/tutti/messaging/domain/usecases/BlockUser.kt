/*
 * Invokable use case that blocks a user by passing its id to MessagingRepository.block and
 * returning that Result.
 */
package ch.tutti.messaging.domain.usecases

import ch.tutti.core.model.Result
import ch.tutti.messaging.data.datasource.remote.MessagingRepository

internal class BlockUser(
    private val messagingRepository: MessagingRepository
) {
    suspend operator fun invoke(userId: String): Result<Unit> {
        return messagingRepository.block(userId)
    }
}
