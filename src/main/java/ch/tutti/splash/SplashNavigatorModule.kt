/*
 * Registers the splash screen's dependencies in a Koin module, where each constructor's arguments
 * are resolved from the same container and the interfaces resolve to their implementations.
 */
package ch.tutti.splash

import ch.tutti.common_domain.repositories.AppVersionRepository
import ch.tutti.splash.action.LaunchActionFactory
import ch.tutti.splash.data.repository.AppVersionRepositoryImpl
import ch.tutti.splash.ui.SplashLaunchTypeExtractor
import ch.tutti.splash.ui.SplashNavigator
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val splashNavigatorModule = module {

    // Factory entries build a new instance on every request.
    factoryOf(::LaunchActionFactory)
    factoryOf(::LaunchIntentFactory)

    factoryOf(::SplashNavigatorImpl) bind SplashNavigator::class

    factoryOf(::SplashLaunchTypeExtractorImpl) bind SplashLaunchTypeExtractor::class

    // Unlike the factories above, one instance is kept and shared by every caller of
    // AppVersionRepository.
    singleOf(::AppVersionRepositoryImpl) bind AppVersionRepository::class
}
