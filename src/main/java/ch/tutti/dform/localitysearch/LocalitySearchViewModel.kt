/*
 * Extends BaseViewModel and keeps the injected real estate repository along with a logger from
 * createLogger(); it declares no further behavior.
 */
package ch.tutti.dform.localitysearch

import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.repository.realestate.RealEstateRepository
import ch.tutti.ui.viewmodel.BaseViewModel

class LocalitySearchViewModel(
    private val repository: RealEstateRepository,
    schedulers: AppSchedulers
) : BaseViewModel() {

    private val logger = createLogger()

}
