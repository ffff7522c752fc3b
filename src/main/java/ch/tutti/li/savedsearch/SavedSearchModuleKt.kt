/*
 * Registers a Koin view model definition, so Koin builds SavedSearchesViewModel by resolving its
 * three constructor dependencies with get().
 */
@file:JvmName("SavedSearchModuleKt")

package ch.tutti.li.savedsearch

import ch.tutti.li.savedsearch.viewmodel.SavedSearchesViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin module providing the [SavedSearchesViewModel].
 */
val savedSearchModule = module {
    viewModel {
        SavedSearchesViewModel(
            get(),
            get(),
            get()
        )
    }
}
