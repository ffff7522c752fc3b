/*
 * Registers the Koin factory definitions for creating saved searches; each get() resolves a
 * dependency from the Koin graph.
 */
package ch.tutti.catalog.savedsearch

import ch.tutti.catalog.savedsearch.domain.SavedSearchExists
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.domain.search.CreateSavedSearch
import ch.tutti.data.repository.search.SavedSearchesRepository
import ch.tutti.data.repository.search.SearchRepository
import ch.tutti.data.repository.session.SessionRepository
import org.koin.dsl.module

val createSavedSearchModule = module {
    // Factory scope builds a fresh instance on every request.
    factory { SavedSearchExists(get<SessionRepository>(), get<SavedSearchesRepository>()) }

    // Resolves the SavedSearchExists factory above, so this module must be loaded before the view
    // model can be created.
    factory {
        CreateSavedSearchViewModel(
            get<SearchRepository>(),
            get<CreateSavedSearch>(),
            get<SavedSearchExists>(),
            get<AppSchedulers>()
        )
    }
}
