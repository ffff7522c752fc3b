/*
 * Declares a cache for one PublicProfile, with an observable flow, a current snapshot, and set and
 * clear operations that return a Result.
 */
package ch.tutti.data.cache

import ch.tutti.common_domain.entities.profile.PublicProfile

import kotlinx.coroutines.flow.Flow

interface PublicProfileCache {
    val publicProfileFlow: Flow<PublicProfile?>
    val publicProfile: PublicProfile?
    suspend fun set(publicProfile: PublicProfile): Result<Unit>
    suspend fun clear(): Result<Unit>
}
