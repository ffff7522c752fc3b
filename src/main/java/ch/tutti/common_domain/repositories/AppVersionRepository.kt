package ch.tutti.common_domain.repositories

import ch.tutti.core.model.AppVersionCode

interface AppVersionRepository {
    /**
     * Returns the version code with no failure path.
     */
    fun currentAppVersionCode(): AppVersionCode
}
