/*
 * Fetches application status and checks login state, and both calls suspend and return a Result.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.status.ApplicationStatusDto

interface ApplicationStatusRepository {
    suspend fun fetchApplicationStatus(): Result<ApplicationStatusDto>
    suspend fun checkLoggedInStatus(): Result<Unit>
}
