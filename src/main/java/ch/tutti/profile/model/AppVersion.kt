package ch.tutti.profile.model

/**
 * The installed app's version name, as the legacy account screen shows it.
 */
data class AppVersion(val versionName: String?)
