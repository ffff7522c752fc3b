/*
 * Koin definition that gets the promote repository through PromoteDataSource.create rather than a
 * constructor call.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.AdPromotionApi
import ch.tutti.data.repository.catalog.promote.PromoteDataSource
import ch.tutti.data.repository.catalog.promote.PromoteRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The factory receives the ad promotion API and app schedulers, both resolved from the scope.
 */
internal val PromoteRepositoryDefinition: Scope.(ParametersHolder) -> PromoteRepository = {
    PromoteDataSource.create(
        get<AdPromotionApi>(),
        get<AppSchedulers>()
    )
}
