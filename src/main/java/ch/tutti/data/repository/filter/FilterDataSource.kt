/*
 * Implements FilterRepository and keeps the API client, preferences and clock as private
 * properties. The class body declares only an empty companion object.
 */
package ch.tutti.data.repository.filter

import ch.tutti.core.date.Clock
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.FiltersApi
import ch.tutti.data.preferences.Preferences

class FilterDataSource(
    private val api: FiltersApi,
    private val preferences: Preferences,
    private val clock: Clock,
    formStateTranslator: FormStateTranslator,
    schedulers: AppSchedulers
) : FilterRepository {

    companion object
}
