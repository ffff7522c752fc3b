/*
 * Registers search objects as Koin singletons, binding each data source to its repository
 * interface.
 */
package ch.tutti.data.repository.search

import android.content.Context
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

val searchModule = module {
    single { DetailedSearchMapper() }
    // A Context must be supplied when resolving this, and it is forwarded to build
    // ConfigResources.
    single { (context: Context) ->
        SearchNameProvider(
            resources = get { parametersOf(context) },
            mapper = get()
        )
    }
    single<SavedSearchesRepository> { SavedSearchesDataSource(get(), get(), get(), get()) }
    single<SearchHistoryRepository> { SearchHistoryDataSource(get(), get()) }
}
