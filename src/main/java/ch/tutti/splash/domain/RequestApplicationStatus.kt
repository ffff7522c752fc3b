/*
 * Requests the application status from its repository and routes failures through
 * handleNetworkErrors with the injected ErrorHandler, returning the status as a Single.
 */
package ch.tutti.splash.domain

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.data.domain.error.ErrorHandler
import ch.tutti.data.domain.error.handleNetworkErrors
import ch.tutti.data.repository.status.ApplicationStatusRepository

import io.reactivex.Single

class RequestApplicationStatus(
    private val applicationStatusRepository: ApplicationStatusRepository,
    private val errorHandler: ErrorHandler
) {
    operator fun invoke(): Single<ApplicationStatusDto> {
        return applicationStatusRepository.requestApplicationStatus()
            .handleNetworkErrors(errorHandler)
    }
}
