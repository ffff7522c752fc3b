/*
 * Registers ActivityMyListingsNavigator in Koin as a singleton bound to MyListingsNavigator, so
 * injecting the interface yields one shared instance.
 */
package ch.tutti.my_listings

import ch.tutti.my_listings.ui.MyListingsNavigator
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val myListingsNavigationModule: Module = module {
    singleOf(::ActivityMyListingsNavigator) bind MyListingsNavigator::class
}
