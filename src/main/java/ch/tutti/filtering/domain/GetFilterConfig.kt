/*
 * Exposes the repository's filter configuration stream as a callable use case; invoking it returns
 * that Flowable unchanged.
 */
package ch.tutti.filtering.domain

import ch.tutti.api.models.forms.InputFieldDto
import ch.tutti.core.data.filterconfig.FilterConfigRepository
import io.reactivex.Flowable

class GetFilterConfig(private val filterConfigRepository: FilterConfigRepository) {
    operator fun invoke(): Flowable<List<InputFieldDto>> {
        return filterConfigRepository.getFilterConfig()
    }
}
