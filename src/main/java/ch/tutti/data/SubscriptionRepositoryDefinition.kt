/*
 * Koin definition that supplies the subscription repository as a SubscriptionProvider over the
 * subscription API, a SubscriptionCache and app schedulers.
 */
package ch.tutti.data

import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.SubscriptionApi
import ch.tutti.data.cache.SubscriptionCache
import ch.tutti.data.repository.subscription.SubscriptionProvider
import ch.tutti.data.repository.subscription.SubscriptionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared return type hides SubscriptionProvider, so callers resolve it only as
 * SubscriptionRepository.
 */
internal val SubscriptionRepositoryDefinition: Scope.(ParametersHolder) -> SubscriptionRepository = {
    SubscriptionProvider(
        get<SubscriptionApi>(),
        get<SubscriptionCache>(),
        get<AppSchedulers>()
    )
}
