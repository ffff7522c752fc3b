/*
 * Koin definition that supplies the favorites repository from the favorites API and app
 * schedulers.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.FavoritesApi
import ch.tutti.data.repository.catalog.favorites.FavoritesDataSource
import ch.tutti.data.repository.catalog.favorites.FavoritesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * How often this lambda runs, and so whether instances are shared, depends on how the module
 * registers it.
 */
internal val FavoritesRepositoryDefinition: Scope.(ParametersHolder) -> FavoritesRepository = {
    FavoritesDataSource(
        get<FavoritesApi>(),
        get<AppSchedulers>()
    )
}
