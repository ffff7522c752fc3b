/*
 * Registers the Koin bindings for Appsflyer. AppsflyerManager is one shared instance that can also
 * be resolved as AppsflyerDispatcher, and HandleAppsflyerPushMessage is created anew on each
 * injection.
 */
package ch.tutti.analytics.appsflyer.di

import ch.tutti.analytics.appsflyer.AppsflyerDispatcher
import ch.tutti.analytics.appsflyer.AppsflyerManager
import ch.tutti.analytics.appsflyer.domain.HandleAppsflyerPushMessage
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.bind
import org.koin.dsl.module

val appsflyerModule = module {
    singleOf(::AppsflyerManager) { bind<AppsflyerDispatcher>() }
    factoryOf(::HandleAppsflyerPushMessage)
}
