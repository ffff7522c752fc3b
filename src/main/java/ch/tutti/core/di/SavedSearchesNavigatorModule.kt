package ch.tutti.core.di

import ch.tutti.li.savedsearch.SavedSearchesNavigatorImpl
import ch.tutti.saved_searches.ui.SavedSearchesNavigator
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The saved-search navigator binding of [appModule], kept apart until the search results screen it
 * opens is in the build.
 */
val savedSearchesNavigatorModule = module {
    // factory gives each request a new navigator instead of sharing one.
    factory {
        SavedSearchesNavigatorImpl()
    } bind SavedSearchesNavigator::class
}
