/*
 * Koin definition that builds a CountAction from the AppRatingRepository resolved in the calling
 * scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.AppRatingRepository
import ch.tutti.common_domain.usecases.CountAction
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored.
 */
val CountActionFactory: Scope.(ParametersHolder) -> CountAction = {
    CountAction(
            get<AppRatingRepository>(),
    )
}
