/*
 * Koin definition that creates GetSelectedCategory over the ListingsRepository resolved from the
 * calling scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.ListingsRepository
import ch.tutti.common_domain.usecases.categories.GetSelectedCategory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored.
 */
val GetSelectedCategoryFactory: Scope.(ParametersHolder) -> GetSelectedCategory = {
    GetSelectedCategory(get<ListingsRepository>())
}
