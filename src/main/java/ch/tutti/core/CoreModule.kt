/*
 * Declares Koin modules: a lazily created shared AppSchedulers singleton, bundled with the date
 * module.
 */
package ch.tutti.core

import ch.tutti.core.date.dateModule
import ch.tutti.core.rx.AppSchedulers
import org.koin.core.module.Module
import org.koin.dsl.module

val rxModule: Module = module(createdAtStart = false) {
    single { AppSchedulers() }
}

val coreModule: List<Module> = listOf(
    dateModule,
    rxModule
)
