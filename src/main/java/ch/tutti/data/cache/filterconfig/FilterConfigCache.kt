/*
 * Contract for saving a list of input field definitions and reading it back as a stream.
 */
package ch.tutti.data.cache.filterconfig

import ch.tutti.api.models.forms.InputFieldDto
import io.reactivex.Completable
import io.reactivex.Flowable

interface FilterConfigCache {
    fun set(inputFieldDtos: List<InputFieldDto>): Completable
    fun get(): Flowable<List<InputFieldDto>>
}
