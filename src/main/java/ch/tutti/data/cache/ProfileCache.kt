/*
 * Stores one Profile, readable directly or as a Flow, with Result-reporting writes and clears.
 */
package ch.tutti.data.cache

import ch.tutti.common_domain.entities.profile.Profile

import kotlinx.coroutines.flow.Flow

interface ProfileCache {

    suspend fun set(profile: Profile): Result<Unit>

    val profile: Profile?

    val profileFlow: Flow<Profile?>

    suspend fun clear(): Result<Unit>
}
