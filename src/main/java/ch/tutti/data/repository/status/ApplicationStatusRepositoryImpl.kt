/*
 * Serves application and login status by forwarding each call to one of two injected network
 * requests, both run with Unit as input, and returns their Result to the caller.
 */
package ch.tutti.data.repository.status

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.common_domain.entities.status.VersionTokenDto
import ch.tutti.common_domain.repositories.ApplicationStatusRepository
import ch.tutti.data.network.NetworkRequest

internal class ApplicationStatusRepositoryImpl(
    private val fetchApplicationStatusDtoNetworkRequest: NetworkRequest<ApplicationStatusDto, Unit>,
    private val fetchLoginStatusNetworkRequest: NetworkRequest<VersionTokenDto, Unit>,
) : ApplicationStatusRepository {
    /**
     * The request's Result is returned unchanged, so its success value and any failure reach the
     * caller as the request produced them.
     */
    override suspend fun fetchApplicationStatus(): Result<ApplicationStatusDto> =
        fetchApplicationStatusDtoNetworkRequest.execute(Unit)

    // Only success or failure matters here; the returned token is discarded.
    override suspend fun checkLoggedInStatus(): Result<Unit> {
        return fetchLoginStatusNetworkRequest.execute(Unit).map { Unit }
    }
}
