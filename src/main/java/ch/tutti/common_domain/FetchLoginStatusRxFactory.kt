/*
 * Wraps the FetchLoginStatus resolved from the Koin scope in a new FetchLoginStatusRx, so the
 * plain use case must be resolvable before this factory runs.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.usecases.status.FetchLoginStatus
import ch.tutti.common_domain.usecases.status.FetchLoginStatusRx
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FetchLoginStatusRxFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val fetchLoginStatus = scope.get<FetchLoginStatus>()
        return FetchLoginStatusRx(fetchLoginStatus)
    }
}
