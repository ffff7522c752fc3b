package ch.tutti.data.repository.status

import ch.tutti.data.api.ApplicationStatusApi
import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import io.reactivex.Completable
import io.reactivex.Single

internal class ApplicationStatusDataSource(
    private val api: ApplicationStatusApi
) : ApplicationStatusRepository {

    /**
     * Passes the API Single through with no scheduler set.
     */
    override fun requestApplicationStatus(): Single<ApplicationStatusDto> = api.getApplicationStatus()
    /**
     * Only success or failure matters; the response body is dropped.
     */
    override fun checkLoggedInStatus(): Completable = api.checkLoggedInStatus().toCompletable()
}
