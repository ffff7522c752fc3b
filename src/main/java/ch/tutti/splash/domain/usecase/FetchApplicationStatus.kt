/*
 * Exposes the status repository as a callable use case, returning its success or failure Result
 * exactly as the repository gives it.
 */
package ch.tutti.splash.domain.usecase

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.common_domain.repositories.ApplicationStatusRepository

class FetchApplicationStatus(
    private val applicationStatusRepository: ApplicationStatusRepository,
) {

    suspend operator fun invoke(): Result<ApplicationStatusDto> =
        applicationStatusRepository.fetchApplicationStatus()
}
