/*
 * Builds the API configuration that goes with each request, taken from the current environment,
 * the device and stored preferences. Reading `config` builds a new ApiConfig each time, so the
 * base URL, host, language and device hash are read again on every access. The device identifier
 * is different: it is computed once, when the object is constructed. It joins a version, the
 * environment name and a hash into a string of the form "android/<version>+env-<name>.git-<hash>".
 */
package ch.tutti.core.environment

import android.os.Build
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.data.api.ApiConfig
import ch.tutti.data.api.ApiConfigProvider
import ch.tutti.data.environment.Environment
import ch.tutti.data.environment.EnvironmentFactory

/**
 * Provides the API configuration.
 *
 * @property identifier The identifier sent along in the device info
 */
class AndroidApiConfigProvider(
    private val languageManager: LanguageManager,
    private val preferencesRepository: PreferencesRepository,
) : ApiConfigProvider {

    /**
     * Computed once here, so a later environment change updates the base URL and host but not this
     * identifier.
     */
    private val identifier = "android/${getSemanticVersion()}"

    private fun getDeviceInfo(): ApiConfig.DeviceInfo {
        return ApiConfig.DeviceInfo(
            language = languageManager.language,
            hash = preferencesRepository.getApiDeviceHash(),
            source = "Android 9.2.1 (40011251)",
            identifier = identifier,
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL
        )
    }

    override val config: ApiConfig get() = ApiConfig(
        baseUrl = EnvironmentFactory.getEnvironment().getVersionedUrl(),
        host = EnvironmentFactory.getEnvironment().host,
        deviceInfo = getDeviceInfo()
    )

    /**
     * Turns an environment named, for example, AWS_DEV_EU into "env-dev-eu" by dropping "AWS_",
     * replacing underscores with hyphens and lowercasing.
     */
    private fun getSemanticVersion(): String {
        val version = "9.2.1".removeSuffix(".debug")
        val environment = EnvironmentFactory.getEnvironment().name
            .removePrefix("AWS_")
            .replace('_', '-')
            .lowercase()
            .let { "env-$it" }

        val hash = "1d8e60757"

        return "$version+$environment.git-$hash"
    }
}

/**
 * Appends "/v", the API version and a trailing slash to apiUrl, so version 2 gives ".../v2/".
 */
private fun Environment.getVersionedUrl() = "$apiUrl/v$apiVersion/"
