/*
 * Returns the same fixed app version code, wrapped in AppVersionCode, on every call.
 */
package ch.tutti.splash.domain

import ch.tutti.core.model.AppVersionCode

class GetCurrentAppVersionCode {
    operator fun invoke(): AppVersionCode {
        val versionCode = 40003010
        return AppVersionCode(versionCode)
    }
}
