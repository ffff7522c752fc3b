/*
 * Builds GetFavoritesIds for Koin, handing it the FavoritesRepository resolved from the scope that
 * is passed in each time invoke is called.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.FavoritesRepository
import ch.tutti.common_domain.usecases.favorites.GetFavoritesIds
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetFavoritesIdsFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val favoritesRepository = scope.get<FavoritesRepository>()
        return GetFavoritesIds(favoritesRepository)
    }
}
