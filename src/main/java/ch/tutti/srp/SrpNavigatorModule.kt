/*
 * Registers ActivitySrpNavigator in Koin as one shared instance, resolvable through the
 * SrpNavigator interface.
 */
package ch.tutti.srp

import ch.tutti.srp.ui.SrpNavigator
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val srpNavigatorModule =
    module {
        singleOf(::ActivitySrpNavigator) bind SrpNavigator::class
    }
