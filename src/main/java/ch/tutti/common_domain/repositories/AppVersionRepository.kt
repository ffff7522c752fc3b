package ch.tutti.common_domain.repositories

interface AppVersionRepository {
    /**
     * Returns a plain Int with no failure path.
     */
    fun currentAppVersionCode(): Int
}
