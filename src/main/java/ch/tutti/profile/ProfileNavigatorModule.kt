/*
 * Koin module that registers one shared instance each of the profile navigator and the composable
 * injector, resolvable by their interface types.
 */
package ch.tutti.profile

import ch.tutti.profile.ui.ProfileComposableInjector
import ch.tutti.profile.ui.ProfileNavigator
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val profileNavigatorModule: Module = module {
        single {
            ActivityProfileNavigator()
        } bind ProfileNavigator::class

        single {
            ProfileComposableInjectorImpl()
        } bind ProfileComposableInjector::class
    }
