/*
 * Contract for fetching the filter input-field configuration as one asynchronous result.
 */
package ch.tutti.data.remote.filterconfig

import ch.tutti.api.models.forms.InputFieldsDto
import io.reactivex.Single

interface FilterConfigRemoteDataSource {
    fun fetchFilterConfig(): Single<InputFieldsDto>
}
