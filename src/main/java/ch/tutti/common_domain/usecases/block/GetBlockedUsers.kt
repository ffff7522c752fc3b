/*
 * Emits the blocked-users list for whichever session is current and switches source each time the
 * session state changes.
 */
package ch.tutti.common_domain.usecases.block

import ch.tutti.common_domain.entities.blocked_users.BlockedUser
import ch.tutti.common_domain.entities.session.Session
import ch.tutti.common_domain.repositories.BlockedUsersRepository
import ch.tutti.common_domain.usecases.session.GetCurrentSessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class GetBlockedUsers(
    private val blockedUsersRepository: BlockedUsersRepository,
    private val getCurrentSessionState: GetCurrentSessionState,
) {
    /**
     * flatMapLatest drops the previous repository flow when a new session arrives, so an earlier
     * account's list stops emitting.
     */
    operator fun invoke(): Flow<List<BlockedUser>> = getCurrentSessionState().flatMapLatest { session ->
        when (session) {
            is Session.AuthenticatedSession -> blockedUsersRepository.blockedUsers(session.publicId)
            // Guests have no blocked users, so they get a single empty list.
            Session.GuestSession -> flowOf(emptyList())
        }
    }
}
