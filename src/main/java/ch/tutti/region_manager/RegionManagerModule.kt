/*
 * Koin module that binds one shared TuttiRegionManager instance as the app's RegionManager.
 */
package ch.tutti.region_manager

import ch.tutti.common_domain.managers.RegionManager
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val regionManagerModule = module {
    singleOf(::TuttiRegionManager) bind RegionManager::class
}
