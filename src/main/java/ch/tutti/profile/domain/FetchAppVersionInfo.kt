/*
 * Builds the app's version details from the installed package info. Only debuggable builds also
 * get a debug line made of the environment name, its API version and a fixed literal. invoke
 * queries the package manager on every call.
 */
package ch.tutti.profile.domain

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import ch.tutti.data.environment.Environment
import ch.tutti.profile.domain.entity.AppVersionInfo
import ch.tutti.profile.domain.entity.DebugInfo
import ch.tutti.profile.domain.entity.VersionCode
import ch.tutti.profile.domain.entity.VersionName

class FetchAppVersionInfo(
    private val context: Context,
    private val environment: Environment,
    private val isAppDebuggable: Boolean,
) {

    companion object {
        const val SPACED_PIPE = " | "
    }

    operator fun invoke(): AppVersionInfo {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return AppVersionInfo(
            versionName = VersionName(packageInfo.versionName),
            versionCode = VersionCode(PackageInfoCompat.getLongVersionCode(packageInfo)),
            debugInfo = computeDebugInfo()
        )
    }

    private fun computeDebugInfo(): DebugInfo? {
        // Gives text shaped like "<environment name> | api_<apiVersion> | <literal>". Builds that
        // are not debuggable get null instead.
        return if (isAppDebuggable) DebugInfo(
            value = buildString {
                append(environment.name)
                append(SPACED_PIPE)
                append("api_")
                append(environment.apiVersion)
                append(SPACED_PIPE)
                append("1d8e60757")
            }
        ) else {
            null
        }
    }

}
