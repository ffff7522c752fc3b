/*
 * Koin wiring for resource access: one shared ResourcesDataSource exposed as ResourcesRepository,
 * and a ConfigResourcesProvider built from context, categories and regions.
 */
package ch.tutti.core.di

import android.content.Context
import ch.tutti.core.ConfigResourcesProvider
import ch.tutti.core.data.categories.CategoriesRepository
import ch.tutti.core.data.regions.RegionsRepository
import ch.tutti.core.resources.ResourcesDataSource
import ch.tutti.data.config.ConfigResources
import ch.tutti.data.repository.resources.ResourcesRepository
import org.koin.dsl.bind
import org.koin.dsl.module

val resourcesModule = module {
    single { ResourcesDataSource() } bind ResourcesRepository::class
    // As a factory, a new provider is built on every injection of ConfigResources, unlike the
    // single above.
    factory { ConfigResourcesProvider(get<Context>(), get<CategoriesRepository>(), get<RegionsRepository>()) } bind ConfigResources::class
}
