/*
 * Fetches the list filter configuration as an RxJava Single of input field definitions.
 */
package ch.tutti.data.api

import ch.tutti.api.models.forms.InputFieldsDto
import io.reactivex.Single
import retrofit2.http.GET

interface FilterConfigApi {
    @GET("config/list_filters.json")
    fun getFilterConfig(): Single<InputFieldsDto>
}
