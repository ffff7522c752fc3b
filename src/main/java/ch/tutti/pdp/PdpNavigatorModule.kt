/*
 * Registers ActivityPdpNavigator in Koin as one shared instance, resolved whenever PdpNavigator is
 * requested.
 */
package ch.tutti.pdp

import ch.tutti.pdp.ui.navigator.PdpNavigator
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val pdpNavigationModule = module {
    singleOf(::ActivityPdpNavigator) bind PdpNavigator::class
}
