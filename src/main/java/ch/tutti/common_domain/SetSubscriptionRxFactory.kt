/*
 * Koin definition that resolves SetSubscription from the scope and wraps it in SetSubscriptionRx.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.usecases.subscriptions.SetSubscription
import ch.tutti.common_domain.usecases.subscriptions.SetSubscriptionRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SetSubscription needs its own definition, or resolution fails here.
 */
val SetSubscriptionRxFactory: Scope.(ParametersHolder) -> SetSubscriptionRx = {
    SetSubscriptionRx(
            get<SetSubscription>(),
    )
}
