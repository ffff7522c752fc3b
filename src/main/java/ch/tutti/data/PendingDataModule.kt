package ch.tutti.data

import ch.tutti.data.repository.banner.DfpDataSource
import ch.tutti.data.repository.banner.DfpRepository
import ch.tutti.data.repository.catalog.listings.ListingsDataSource
import ch.tutti.data.repository.catalog.listings.ListingsRepository
import ch.tutti.data.repository.profile.ProfileRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The legacy bindings of [datasourceModule] whose data
 * sources are not in the build yet; they join the app's modules with them.
 */
private val pendingDatasourceModule: Module = module {
    single<ProfileRepository>(definition = ProfileRepositoryDefinition)
    single<DfpRepository> { DfpDataSource(get(), get()) }
    single<ListingsRepository> { ListingsDataSource(get(), get(), get(), get(), get()) }
}

val pendingDataModules = listOf(
    pendingDatasourceModule,
)
