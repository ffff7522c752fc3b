/*
 * Wraps the repository's logged-in status check as a Completable use case, passing network errors
 * through the injected error handler.
 */
package ch.tutti.data.domain.application

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.domain.error.handleNetworkErrors
import ch.tutti.data.repository.status.ApplicationStatusRepository
import io.reactivex.Completable

class CheckLoginStatus(
    private val applicationStatusRepository: ApplicationStatusRepository,
    private val errorHandler: ErrorHandler,
    private val schedulers: AppSchedulers
) {

    operator fun invoke(): Completable {
        // subscribeOn puts the repository call on the io scheduler, so callers may subscribe from
        // the main thread.
        return applicationStatusRepository.checkLoggedInStatus()
            .handleNetworkErrors(errorHandler)
            .subscribeOn(schedulers.io)
    }
}
