/*
 * Koin module that registers one shared ActivityPublicProfileNavigator, injected wherever a
 * PublicProfileNavigator is requested.
 */
package ch.tutti.public_profile

import ch.tutti.public_profile.ui.PublicProfileNavigator
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

internal val publicProfileNavigationModule: Module =
    module {
        singleOf(::ActivityPublicProfileNavigator) bind PublicProfileNavigator::class
    }
