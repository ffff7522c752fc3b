/*
 * Contract for a stream of filter input fields, plus operations that refresh or clear that list.
 */
package ch.tutti.core.data.filterconfig

import ch.tutti.api.models.forms.InputField
import io.reactivex.Completable
import io.reactivex.Flowable

interface FilterConfigRepository {
    val filterConfig: Flowable<List<InputField>>

    fun refreshFilterConfig(): Completable

    fun clearFilterConfig(): Completable
}
