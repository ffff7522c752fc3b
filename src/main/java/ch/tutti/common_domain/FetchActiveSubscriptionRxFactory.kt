/*
 * Wraps a FetchActiveSubscription resolved from the Koin scope in a new FetchActiveSubscriptionRx,
 * so the Rx form reuses whatever instance Koin supplies for the plain use case.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscription
import ch.tutti.common_domain.usecases.subscriptions.FetchActiveSubscriptionRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchActiveSubscriptionRxFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val fetchActiveSubscription = scope.get<FetchActiveSubscription>()
        return FetchActiveSubscriptionRx(fetchActiveSubscription)
    }
}
