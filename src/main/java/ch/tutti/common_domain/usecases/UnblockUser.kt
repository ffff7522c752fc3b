/*
 * Unblocks another account on behalf of the current user's own public account id, and passes any
 * failure to the authentication error handler.
 */
package ch.tutti.common_domain.usecases

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.BlockedUsersRepository
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.core.extensions.mapOnFailure

class UnblockUser(
    private val blockedUsersRepository: BlockedUsersRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {

    suspend operator fun invoke(publicAccountId: String): Result<Unit> {
        val ownPublicAccountId = publicAccountIdRepository.publicAccountId

        return blockedUsersRepository.unblockUser(ownPublicAccountId, publicAccountId)
            .mapOnFailure {
                authenticationErrorHandler.handle(it)
            }
    }
}
