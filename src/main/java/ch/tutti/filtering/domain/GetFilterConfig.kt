package ch.tutti.filtering.domain

import ch.tutti.api.models.forms.InputField
import ch.tutti.core.data.filterconfig.FilterConfigRepository
import io.reactivex.Flowable

/**
 * Returns the repository stream as is, with no thread switching or caching here.
 */
class GetFilterConfig(private val filterConfigRepository: FilterConfigRepository) {
    operator fun invoke(): Flowable<List<InputField>> {
        return filterConfigRepository.getFilterConfig()
    }
}
