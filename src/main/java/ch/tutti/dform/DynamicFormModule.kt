/*
 * Koin module that creates a new instance of each locality view model per request, resolving
 * constructor dependencies by type.
 */
package ch.tutti.dform

import ch.tutti.dform.localitysearch.LocalitySearchViewModel
import ch.tutti.dform.localitysearch.LocationSelectViewModel
import org.koin.dsl.module

val dynamicFormModule = module {
    factory { LocalitySearchViewModel(get(), get()) }
    factory { LocationSelectViewModel() }
}
