package ch.tutti.edit_profile

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Registers one shared EditProfileNavigatorImpl in Koin, resolvable through the
 * EditProfileNavigator interface.
 */
val editProfileNavigationModule: Module = module {
    singleOf(::EditProfileNavigatorImpl) bind EditProfileNavigator::class
}
