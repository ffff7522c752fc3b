package ch.tutti.data.repository.status

import ch.tutti.data.api.response.ApplicationStatus
import io.reactivex.Completable
import io.reactivex.Single

interface ApplicationStatusRepository {
    /**
     * Fetches the current application status from the server.
     */
    fun requestApplicationStatus(): Single<ApplicationStatus>
    /**
     * Completes only if the server accepts the current login.
     */
    fun checkLoggedInStatus(): Completable
}
