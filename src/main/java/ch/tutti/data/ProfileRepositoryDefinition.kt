/*
 * Koin definition that builds the profile repository from the profile API, a ProfileCache and app
 * schedulers.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.account.ProfileApi
import ch.tutti.data.cache.ProfileCache
import ch.tutti.data.repository.profile.ProfileDataSource
import ch.tutti.data.repository.profile.ProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ProfileCache must be registered in the graph, and the data source takes it as its second
 * argument.
 */
internal val ProfileRepositoryDefinition: Scope.(ParametersHolder) -> ProfileRepository = {
    ProfileDataSource(
        get<ProfileApi>(),
        get<ProfileCache>(),
        get<AppSchedulers>()
    )
}
