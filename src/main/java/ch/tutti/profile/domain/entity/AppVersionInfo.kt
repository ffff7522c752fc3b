/*
 * Bundles version name, version code and optional debug text together.
 */
package ch.tutti.profile.domain.entity

data class AppVersionInfo(
    val versionName: VersionName,
    val versionCode: VersionCode,
    val debugInfo: DebugInfo?,
)
