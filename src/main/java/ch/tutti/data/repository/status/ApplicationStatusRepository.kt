/*
 * Defines the RxJava contract for fetching the application status and checking the logged-in
 * status.
 */
package ch.tutti.data.repository.status

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import io.reactivex.Completable
import io.reactivex.Single

interface ApplicationStatusRepository {
    fun requestApplicationStatus(): Single<ApplicationStatusDto>
    fun checkLoggedInStatus(): Completable
}
