/*
 * Reports a fixed, hard-coded version code as the current app version, without any lookup at
 * runtime.
 */
package ch.tutti.splash.data.repository

import ch.tutti.common_domain.repositories.AppVersionRepository
import ch.tutti.core.model.AppVersionCode

class AppVersionRepositoryImpl : AppVersionRepository {
    override fun currentAppVersionCode(): AppVersionCode =
        AppVersionCode(40011251)
}
