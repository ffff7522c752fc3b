/*
 * Wraps the CountAction resolved from the Koin scope in a new CountActionRx, so the Rx variant
 * depends on CountAction being registered.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.usecases.CountAction
import ch.tutti.common_domain.usecases.CountActionRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CountActionRxFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val countAction = scope.get<CountAction>()
        return CountActionRx(countAction)
    }
}
