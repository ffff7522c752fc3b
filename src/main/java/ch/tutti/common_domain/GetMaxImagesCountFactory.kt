/*
 * Koin definition that creates GetMaxImagesCount with the SubscriptionRepository resolved from the
 * scope.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.SubscriptionRepository
import ch.tutti.common_domain.usecases.subscriptions.GetMaxImagesCount
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored by this definition.
 */
val GetMaxImagesCountFactory: Scope.(ParametersHolder) -> GetMaxImagesCount = {
    GetMaxImagesCount(
            get<SubscriptionRepository>(),
    )
}
