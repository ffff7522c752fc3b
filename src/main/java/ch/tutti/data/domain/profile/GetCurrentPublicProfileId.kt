package ch.tutti.data.domain.profile

import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/**
 * The logged-in user's public account id, as a flow or once.
 */
class GetCurrentPublicProfileId(
    private val publicAccountIdRepository: PublicAccountIdRepository,
) {
    operator fun invoke(): Flow<String?> = publicAccountIdRepository.paIdFlow

    fun single(): String? = publicAccountIdRepository.publicAccountId
}
