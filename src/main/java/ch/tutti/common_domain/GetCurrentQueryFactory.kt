/*
 * Koin definition that creates GetCurrentQuery over the ListingsRepository resolved from the
 * current scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.GetCurrentQuery
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters passed at injection are ignored.
 */
val GetCurrentQueryFactory: Scope.(ParametersHolder) -> GetCurrentQuery = {
    GetCurrentQuery(get<ListingsRepository>())
}
