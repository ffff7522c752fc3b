/*
 * Suspending use case that hands the logged-in status check to the repository and returns its
 * Result as is.
 */
package ch.tutti.common_domain.usecases.status

import ch.tutti.common_domain.repositories.ApplicationStatusRepository

class FetchLoginStatus(
    private val applicationStatusRepository: ApplicationStatusRepository,
) {
    suspend operator fun invoke(): Result<Unit> {
        return applicationStatusRepository.checkLoggedInStatus()
    }
}
