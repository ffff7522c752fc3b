/*
 * Wraps the suspending status API calls into RxJava types and turns any unsuccessful HTTP response
 * into an HttpException error.
 */
package ch.tutti.data.repository.status

import ch.tutti.data.api.ApplicationStatusApi
import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import retrofit2.HttpException

internal class ApplicationStatusDataSource(
    private val api: ApplicationStatusApi
) : ApplicationStatusRepository {

    override fun requestApplicationStatus(): Single<ApplicationStatusDto> = rxSingle {
        // On success, the response body is emitted as the single value.
        api.getApplicationStatus().let { if (it.isSuccessful) it.body()!! else throw HttpException(it) }
    }
    override fun checkLoggedInStatus(): Completable = rxCompletable {
        // Only the status code matters here; the body is ignored, and success completes the
        // Completable.
        api.checkLoggedInStatus().let { if (!it.isSuccessful) throw HttpException(it) }
    }
}
