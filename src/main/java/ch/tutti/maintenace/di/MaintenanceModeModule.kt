/*
 * Registers Koin factories that build a new maintenance-mode view model, and its status use case,
 * each time one is injected.
 */
package ch.tutti.maintenace.di

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.maintenace.MaintenanceModeViewModel
import ch.tutti.maintenace.domain.FetchApplicationStatusRx
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val maintenanceModeModule: Module = module {
    // Both constructor arguments are resolved from the container when the view model is created.
    factory { MaintenanceModeViewModel(get<FetchApplicationStatusRx>(), get<AppSchedulers>()) }
    factoryOf(::FetchApplicationStatusRx)
}
