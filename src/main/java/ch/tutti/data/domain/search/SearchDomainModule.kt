package ch.tutti.data.domain.search

import org.koin.dsl.module

/**
 * The saved-search use cases of the legacy screens; each lookup builds a new instance.
 */
val searchDomainModule = module {
    factory { CreateSavedSearch(get(), get(), get()) }
    factory { DeleteSavedSearch(get(), get(), get()) }
    factory { SyncSavedSearchesUpdatesCount(get(), get()) }
}
