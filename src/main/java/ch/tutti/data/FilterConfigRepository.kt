/*
 * Contract for streaming filter-config input fields, refreshing them and clearing them, all as
 * RxJava types.
 */
package ch.tutti.data

import ch.tutti.api.models.forms.InputFieldDto
import io.reactivex.Completable
import io.reactivex.Flowable

interface FilterConfigRepository {
    fun getFilterConfig(): Flowable<List<InputFieldDto>>
    fun refreshFilterConfig(): Completable
    fun clearFilterConfig(): Completable
}
