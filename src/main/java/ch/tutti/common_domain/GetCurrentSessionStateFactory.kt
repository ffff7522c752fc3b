/*
 * Builds a GetCurrentSessionState use case for Koin by resolving the SessionRepository from the
 * given scope and passing it to the constructor.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetCurrentSessionStateFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val sessionRepository = scope.get<SessionRepository>()
        return GetCurrentSessionState(sessionRepository)
    }
}
