/*
 * Reads this app's versionName from PackageManager and wraps it in AppVersion. appendDebugInfo
 * returns the same instance unchanged.
 */
package ch.tutti.profile.domain

import android.content.Context
import android.content.pm.PackageManager

import ch.tutti.data.environment.Environment
import ch.tutti.profile.model.AppVersion

internal class FetchAppVersion(
    private val context: Context,
    environment: Environment
) {

    /**
     * getPackageInfo throws if the package name is not found, and the exception reaches the
     * caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    operator fun invoke(): AppVersion {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return AppVersion(info.versionName).appendDebugInfo()
    }

    private fun AppVersion.appendDebugInfo(): AppVersion {
        return this
    }

    companion object
}
