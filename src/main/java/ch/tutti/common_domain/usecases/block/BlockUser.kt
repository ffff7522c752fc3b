/*
 * Blocks an account on behalf of the current user's public account id, then on success drops that
 * account's listings from the listings repository.
 */
package ch.tutti.common_domain.usecases.block

import ch.tutti.common_domain.error.handlers.AuthenticationErrorHandler
import ch.tutti.common_domain.repositories.BlockedUsersRepository
import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.core.extensions.mapOnFailure

class BlockUser(
    private val blockedUsersRepository: BlockedUsersRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val listingsRepository: ListingsRepository,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
) {
    suspend operator fun invoke(
        publicAccountId: String,
        name: String,
    ): Result<Unit> = blockedUsersRepository.blockUser(
        blockerId = publicAccountIdRepository.publicAccountId,
        publicAccountId = publicAccountId,
        name = name,
    )
        .onSuccess {
            // Runs only after the block succeeds, so a failed block leaves the listings untouched;
            // a failure is passed through authenticationErrorHandler.handle by mapOnFailure
            // instead.
            listingsRepository.removeUserItems(publicAccountId)
        }
        .mapOnFailure(authenticationErrorHandler::handle)
}
