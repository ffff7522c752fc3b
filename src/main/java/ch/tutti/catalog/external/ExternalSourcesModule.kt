/*
 * Registers a Koin module that builds ExternalSourcesViewModel, resolving its four dependencies
 * from the container.
 */
package ch.tutti.catalog.external

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val externalSourcesModule = module {

    viewModel {
        ExternalSourcesViewModel(
            getItem = get(),
            tracker = get(),
            remoteConfigRepository = get(),
            schedulers = get()
        )
    }
}
