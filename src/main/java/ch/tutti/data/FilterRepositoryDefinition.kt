/*
 * Koin definition that builds the filter repository from the filters API, stored preferences, a
 * clock, a form state translator and schedulers.
 */
package ch.tutti.data

import ch.tutti.core.date.Clock
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.FiltersApi
import ch.tutti.data.preferences.Preferences
import ch.tutti.data.repository.filter.FilterDataSource
import ch.tutti.data.repository.filter.FilterRepository
import ch.tutti.data.repository.filter.FormStateTranslator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * FormStateTranslator is resolved from the scope rather than built inline, so a binding for it
 * must be registered, such as FormStateTranslatorDefinition.
 */
internal val FilterRepositoryDefinition: Scope.(ParametersHolder) -> FilterRepository = {
    FilterDataSource(
        get<FiltersApi>(),
        get<Preferences>(),
        get<Clock>(),
        get<FormStateTranslator>(),
        get<AppSchedulers>()
    )
}
