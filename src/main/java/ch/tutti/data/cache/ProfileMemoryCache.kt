/*
 * Keeps the current profile in memory in a state flow that starts out null, meaning no profile is
 * cached.
 */
package ch.tutti.data.cache

import ch.tutti.data.model.profile.Profile
import kotlinx.coroutines.flow.MutableStateFlow

class ProfileMemoryCache : ProfileCache {
    private val profileStateFlow: MutableStateFlow<Profile?> = MutableStateFlow(null)

    /**
     * Returns the same mutable flow, so callers can also write to it directly.
     */
    override fun getProfileStateFlow(): MutableStateFlow<Profile?> {
        return profileStateFlow
    }

    override fun clear() {
        getProfileStateFlow().value = null
    }

    override fun set(profile: Profile) {
        getProfileStateFlow().value = profile
    }
}
