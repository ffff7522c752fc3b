/*
 * Fetches the filter configuration from the API, retries failed requests, passes any remaining
 * error to the shared network error handler, and subscribes on the IO scheduler.
 */
package ch.tutti.data.remote.filterconfig

import ch.tutti.api.models.forms.InputFieldsDto
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.FilterConfigApi
import ch.tutti.data.domain.error.ErrorHandlerRx
import ch.tutti.data.domain.error.handleNetworkErrors
import io.reactivex.Single

internal class FilterConfigRemoteDataSourceImpl(
    private val filterConfigApi: FilterConfigApi,
    private val errorHandlerRx: ErrorHandlerRx,
    private val schedulers: AppSchedulers
) : FilterConfigRemoteDataSource {

    override fun fetchFilterConfig(): Single<InputFieldsDto> {
        return filterConfigApi
            .getFilterConfig()
            .retry(3)
            .handleNetworkErrors(errorHandlerRx)
            .subscribeOn(schedulers.io)
    }
}
