package ch.tutti.maintenace

import ch.tutti.common_domain.entities.status.ApplicationStatusDto
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.maintenace.domain.FetchApplicationStatusRx
import io.reactivex.Single

/**
 * Asks the backend for its status again; while it is in maintenance the request fails.
 */
class MaintenanceModeViewModel(
    private val fetchApplicationStatus: FetchApplicationStatusRx,
    private val schedulers: AppSchedulers,
) {
    fun retry(): Single<ApplicationStatusDto> =
        fetchApplicationStatus()
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.ui)
}
