/*
 * Registers one shared ActivitySubscriptionsNavigator in Koin, resolved whenever
 * SubscriptionsNavigator is requested.
 */
package ch.tutti.subscriptions

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import ch.tutti.subscriptions.ui.SubscriptionsNavigator

val subscriptionsNavigationModule = module {
    singleOf(::ActivitySubscriptionsNavigator) bind SubscriptionsNavigator::class
}
