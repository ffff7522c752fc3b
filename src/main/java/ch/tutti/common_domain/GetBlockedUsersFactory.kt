/*
 * Builds GetBlockedUsers from a BlockedUsersRepository and a GetCurrentSessionState, both resolved
 * from the Koin scope passed in on each call.
 */
package ch.tutti.common_domain

import ch.tutti.common_domain.repositories.BlockedUsersRepository
import ch.tutti.common_domain.usecases.block.GetBlockedUsers
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetBlockedUsersFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        val blockedUsersRepository = scope.get<BlockedUsersRepository>()
        // The second dependency is a use case rather than a repository, so GetCurrentSessionState
        // must also be registered in Koin for this factory to succeed.
        val getCurrentSessionState = scope.get<GetCurrentSessionState>()
        return GetBlockedUsers(blockedUsersRepository, getCurrentSessionState)
    }
}
