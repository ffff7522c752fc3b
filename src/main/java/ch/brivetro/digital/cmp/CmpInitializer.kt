package ch.brivetro.digital.cmp

import android.content.Context
import android.net.Uri
import ch.brivetro.digital.BeagleNative
import ch.brivetro.digital.BeagleNativeSettings
import ch.brivetro.digital.cmpsdk.ConsentManager
import ch.brivetro.digital.cmpsdk.internal.AsyncManager
import ch.brivetro.digital.tracking.helpers.SwitchSdkConfigurationHelper
import ch.brivetro.digital.utils.Utils

/**
 * Class for cmp SDK initializing.
 */
class CmpInitializer(private val context: Context) {

    companion object {
        /** Constant describes endpoint key use to get GVL url from settings */
        private const val CMP_GVL_ENDPOINT_KEY = "cmp_gvl"

        /** Constant describes endpoint key use to get cmp config url from settings */
        private const val CMP_CONFIG_ENDPOINT_KEY = "cmp"

        /** Class name used to check whether consents sdk is included to project */
        private const val CMP_DEPENDENCY = "ch.brivetro.digital.cmpsdk.ConsentManager"

        /** Keys of the cmp config */
        object ConfigKey {
            const val ENABLED = "enabled"
        }
    }

    /**
     * [CmpInitializedListener] instance
     */
    var cmpInitializedListener: CmpInitializedListener? = null

    /**
     * Flag defines whether cmp sdk initialized or not
     */
    private var isCmpInitialized = false

    /**
     * Flag defines whether cmp sdk initializing or not
     */
    private var isCmpInitializing = false

    /**
     * Flag defines whether cmp sdk should be re init or not
     */
    private var forceReInitCmp = false

    private val settings: BeagleNativeSettings = BeagleNativeSettings.getInstance()

    private val settingsListener = BeagleNativeSettings.OnSettingsFetchedListener {
        initializeIfNeeded()
    }

    private val devConfigurationChangedListener =
        object : SwitchSdkConfigurationHelper.OnDevConfigurationChangedListener {
            override fun onDevConfigurationChanged() {
                // This only marks the flag. The reinit happens on the next call to
                // initializeIfNeeded, for example after the next settings fetch.
                forceReInitCmp = true
            }
        }

    /**
     * Listeners are registered only when the consent SDK class is present, so without it the
     * settings updates never trigger initialization.
     */
    init {
        if (getHasCmpDependency()) {
            settings.addListener(settingsListener)
            SwitchSdkConfigurationHelper.addListener(devConfigurationChangedListener)
        }
    }

    /**
     * Method provide gvl url defined at settings endpoints
     * @return String gvl url
     */
    private fun getGvlUrl(): String? {
        return BeagleNative.getEndpointUrl(CMP_GVL_ENDPOINT_KEY)
    }

    /**
     * Method provide cmp config url defined at settings endpoints
     * @return String cmp config url
     */
    private fun getCmpConfigUrl(): String? {
        return BeagleNative.getEndpointUrl(CMP_CONFIG_ENDPOINT_KEY)
    }

    /**
     * Method provide check whether consents sdk provided to project or not
     * @return [Boolean] dependency exist/not exist
     */
    private fun getHasCmpDependency(): Boolean {
        return Utils.isDependencyPresent(CMP_DEPENDENCY)
    }

    /**
     * Whether cmp is enabled in the settings.
     * If there is no cmp configuration or it has no [ConfigKey.ENABLED] key, cmp is assumed to be enabled.
     * @return [Boolean] enabled/disabled cmp value
     */
    private fun getCmpEnabled(): Boolean {
        return this.settings.getSettingsModel()?.cmpConfig?.let { cmpConfig ->
            if (cmpConfig.containsKey(ConfigKey.ENABLED)) (cmpConfig[ConfigKey.ENABLED] as? Number)?.toInt() == 1 else null
        } ?: true
    }

    /**
     * Method initialize cmp sdk. All checks provide from inside
     */
    fun initializeIfNeeded() {
        val gvlUrl = getGvlUrl()

        // A forced reinit skips the initialized and initializing guards, so it may start a second
        // initialize while one is still running.
        if (getHasCmpDependency() && getCmpEnabled() && !gvlUrl.isNullOrEmpty() && gvlUrl.isValidUrl() &&
            (!isCmpInitialized && !isCmpInitializing || forceReInitCmp)
        ) {
            // This is set before the main-thread post, so repeated settings callbacks do not queue
            // duplicate initializations in the meantime.
            isCmpInitializing = true
            AsyncManager.runOnMainThread {
                ConsentManager.initialize(context.applicationContext, gvlUrl) {
                    // The flags are only updated in the completion callback. If ConsentManager
                    // never calls back, isCmpInitializing stays true and blocks later non-forced
                    // attempts.
                    isCmpInitializing = false
                    isCmpInitialized = true
                    forceReInitCmp = false
                    setupCmpConfig()
                }
            }
        }
    }

    /**
     * Method downloads cmp config and notifies [cmpInitializedListener]. All checks provide from inside
     */
    internal fun setupCmpConfig() {
        if (getHasCmpDependency()) {
            val cmpConfigUrl = getCmpConfigUrl()
            // Without a usable config URL, listeners are still told that initialization succeeded,
            // with no error.
            if (cmpConfigUrl != null && cmpConfigUrl.isValidUrl()) {
                ConsentManager.downloadConfig(cmpConfigUrl) { _, error ->
                    cmpInitializedListener?.onInitialized(error)
                }
            } else {
                cmpInitializedListener?.onInitialized(null)
            }
        }
    }

    /**
     * Method provide to check string value is url
     * @return [Boolean] is valid URL or not
     */
    private fun String.isValidUrl(): Boolean {
        // Uri.parse does not validate its input, so this mostly rejects nothing. The caller's null
        // and empty checks do the real filtering.
        return runCatching {
            Uri.parse(this)
        }.isSuccess
    }

    /**
     * Interface use to receive call back about cmp initializing
     */
    interface CmpInitializedListener {
        fun onInitialized(error: Throwable?)
    }
}
