/*
 * Registers with Koin a tracker that is created new on each request, and the force-update view
 * model.
 */
package ch.tutti.forceupdate

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val forceUpdateModule = module {
    factoryOf(::ForceUpdateTracker)
    viewModelOf(::ForceUpdateViewModel)
}
