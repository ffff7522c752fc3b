/*
 * Reads feature flags and JSON settings from Firebase Remote Config and serves them through the
 * RemoteConfigRepository interface. Before each fetch, a one-time initialization applies the
 * fetch-interval settings and XML defaults and registers a realtime update listener. A fetch
 * suspends until the values are fetched and activated, then republishes the parsed force-update
 * config on a StateFlow. Realtime updates take the same activate-then-publish path. Values holding
 * JSON are parsed with Moshi and fall back to empty or default objects when parsing fails.
 * Enum-valued keys are uppercased and mapped with valueOf.
 */
package ch.tutti.data.config

import androidx.annotation.VisibleForTesting
import ch.tutti.common_domain.entities.BannersConfig
import ch.tutti.common_domain.entities.ForceUpdateConfig
import ch.tutti.common_domain.entities.FormsGroupingSpecs
import ch.tutti.common_domain.entities.SubscriptionPromotionInfo
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.common_domain.repositories.RemoteConfigRepository.AggregatedContentDestination
import ch.tutti.common_domain.repositories.RemoteConfigRepository.ForcedLoginGroup
import ch.tutti.core.logging.createLogger
import ch.tutti.data.R
import ch.tutti.data.executor.GmsTaskExecutor
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class FirebaseRemoteConfigRepository(
    private val moshi: Moshi,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val remoteConfigDefaults: RemoteConfigDefaults,
    private val gmsTaskExecutor: GmsTaskExecutor,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : RemoteConfigRepository {

    private val logger = createLogger()

    /**
     * Holds the force-update config from the latest activation. Until the first fetch or realtime
     * update activates, it holds the no-argument ForceUpdateConfig().
     */
    private val _forceUpdateConfigFlow = MutableStateFlow(ForceUpdateConfig())
    override val forceUpdateConfigFlow: Flow<ForceUpdateConfig> = _forceUpdateConfigFlow

    /**
     * Applied once in initialize. Each fetch still passes its own interval to fetch(), so
     * refreshRemoteConfig can bypass this throttle.
     */
    private val configSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(remoteConfigDefaults.cacheExpirationSeconds)
        .build()

    /**
     * Registered with Firebase only once, by initialize, so it receives realtime updates only
     * after the first fetch or refresh.
     */
    @VisibleForTesting
    val configUpdateListener = object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            logger.info("Realtime remote config update received, affected keys: ${configUpdate.updatedKeys}")
            // Fetched values are not visible to the getters until activated. If activation fails,
            // the error is only logged and the flow keeps its previous value.
            firebaseRemoteConfig.activate()
                .addOnSuccessListener {
                    logger.info("Successfully activated new remote config values")
                    _forceUpdateConfigFlow.value = getForceUpdateConfig()
                }
                .addOnFailureListener { ex ->
                    logger.error("Could not activate new remote config values: $ex")
                }
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            logger.error("Could not receive firebase realtime config update: $error")
        }
    }

    /**
     * Uses the configured interval, so Firebase may serve cached values instead of going to the
     * network.
     */
    override suspend fun fetchRemoteConfig(): Result<Unit> {
        return fetchRemoteConfig(remoteConfigDefaults.cacheExpirationSeconds)
    }

    /**
     * An interval of 0 asks Firebase to fetch regardless of how recently the last fetch ran.
     */
    override suspend fun refreshRemoteConfig(): Result<Unit> {
        return withContext(defaultDispatcher) {
            initialize()
            fetchRemoteConfig(minimumFetchIntervalInSeconds = 0)
        }
    }

    /**
     * Checked once without the lock for speed and again under the lock. This way, two concurrent
     * first callers cannot register the listener twice.
     */
    private var isInitialized = AtomicBoolean(false)
    private val initializationLock = ReentrantLock()

    private fun initialize(): Result<Unit> {
        if (isInitialized.get()) return Result.success(Unit)
        initializationLock.withLock {
            if (isInitialized.get()) return Result.success(Unit)
            // Settings and defaults go in before the listener is registered and before the flag is
            // set.
            gmsTaskExecutor.execute(firebaseRemoteConfig.setConfigSettingsAsync(configSettings))
            gmsTaskExecutor.execute(firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults))
            firebaseRemoteConfig.addOnConfigUpdateListener(configUpdateListener)
            // Set only after every step has run. If any step throws, the lock is released, the
            // flag stays false, and the next call retries the whole setup.
            isInitialized.set(true)
        }
        return Result.success(Unit)
    }

    private suspend fun fetchRemoteConfig(minimumFetchIntervalInSeconds: Long): Result<Unit> {
        return withContext(defaultDispatcher) {
            initialize()
            // Bridges the callback-based Task API into a suspending call that resumes exactly once
            // per outcome.
            suspendCancellableCoroutine { cont ->
                try {
                    firebaseRemoteConfig.fetch(minimumFetchIntervalInSeconds)
                        .addOnSuccessListener {
                            // Activate the fetched values before publishing them
                            firebaseRemoteConfig.activate().addOnCompleteListener {
                                _forceUpdateConfigFlow.value = getForceUpdateConfig()
                                cont.resume(Result.success(Unit), null)
                            }
                        }
                        .addOnFailureListener { err ->
                            logger.error("Error when trying to fetch remote config", err)
                            // Fetch failures are returned inside Result rather than thrown, so
                            // callers must inspect the Result.
                            cont.resume(Result.failure(err), null)
                        }.addOnCanceledListener {
                            // A cancelled fetch counts as success and publishes nothing new.
                            cont.resume(Result.success(Unit), null)
                        }
                } catch (e: Exception) {
                    logger.error("Error when trying to fetch remote config", e)
                    cont.resume(Result.failure(e), null)
                }
            }
        }
    }

    override suspend fun isSubscriptionBannerEnabled(): Boolean {
        return firebaseRemoteConfig.getBoolean("subscriptionBannerEnabled")
    }

    override suspend fun getPushNotificationEnableDialogSnoozeDuration(): Long {
        return firebaseRemoteConfig.getLong(PUSH_NOTIFICATION_REACTIVATION_SNOOZE_DAYS)
    }

    override suspend fun showAggregatedContent(): Boolean {
        return firebaseRemoteConfig.getBoolean(SHOW_AGGREGATED_CONTENT)
    }

    /**
     * Uppercasing lets lower- or mixed-case stored values match the enum constant names. A value
     * that matches no constant makes valueOf throw IllegalArgumentException, which reaches the
     * caller.
     */
    override suspend fun getAggregatedContentDestination(): AggregatedContentDestination {
        return firebaseRemoteConfig.getString(AGGREGATED_CONTENT_DESTINATION)
            .uppercase()
            .let(AggregatedContentDestination::valueOf)
    }

    override suspend fun getQualtricsSurveyUrl(): String {
        return firebaseRemoteConfig.getString(QUALTRICS_SURVEY_URL)
    }

    override suspend fun getBannersConfig(): BannersConfig {
        val bannerConfigString = firebaseRemoteConfig.getString(BANNERS_CONFIG)
        logger.debug("Remote config for banners fetched: $bannerConfigString")
        return try {
            // The !! turns a JSON null into an exception caught below. As a result, null and
            // malformed JSON both yield BannersConfig().
            moshi.adapter(BannersConfig::class.java).fromJson(bannerConfigString)!!
        } catch (e: Exception) {
            logger.error("Error while parsing Banner Config String", e)
            BannersConfig()
        }
    }

    override suspend fun getAfsExtraCustomChannelIds(): List<String> {
        val extraChannelsIdsString =
            firebaseRemoteConfig.getString(AFS_EXTRA_CUSTOM_CHANNELS)
        // Builds a List<String> type token, because Moshi cannot see generic type arguments
        // through a class literal.
        val type = Types.newParameterizedType(List::class.java, String::class.java)
        return try {
            // Null JSON and malformed JSON both end in the catch and return an empty list.
            moshi.adapter<List<String>>(type).fromJson(extraChannelsIdsString)!!
        } catch (e: Exception) {
            logger.error("Error while parsing AFS Extra Channels", e)
            emptyList()
        }
    }

    override suspend fun showBottomVFPaymentIcons(): Boolean {
        return firebaseRemoteConfig.getBoolean(SHOW_VF_ICONS)
    }

    override suspend fun forcedLoginGroup(): ForcedLoginGroup {
        // Same uppercase-then-valueOf mapping as getAggregatedContentDestination. An unmatched
        // value throws IllegalArgumentException to the caller.
        return firebaseRemoteConfig.getString(FORCED_LOGIN_EXPERIMENT)
            .uppercase()
            .let(ForcedLoginGroup::valueOf)
    }

    /**
     * Called both by the fetch path and by the realtime listener after activation. Unparseable or
     * null JSON yields the no-argument ForceUpdateConfig().
     */
    private fun getForceUpdateConfig(): ForceUpdateConfig {
        var config = ForceUpdateConfig()
        val forceUpdateConfigString =
            firebaseRemoteConfig.getString(ANDROID_APP_FORCE_UPDATE)

        try {
            config = moshi.adapter(ForceUpdateConfig::class.java)
                .fromJson(forceUpdateConfigString)!!
        } catch (e: Exception) {
            logger.error("Error while trying to parse force update config.", e)
        }

        return config
    }

    override suspend fun showPdpNativeAds(): Boolean {
        return firebaseRemoteConfig.getBoolean(SHOW_PDP_NATIVE_ADS)
    }

    override suspend fun getFormsGrouping(): FormsGroupingSpecs {
        val forFormsGroupingConfigString = firebaseRemoteConfig.getString(FORMS_GROUPING)

        return try {
            // The !! routes a JSON null into the catch, so both null and malformed JSON return
            // FormsGroupingSpecs().
            moshi.adapter(FormsGroupingSpecs::class.java)
                .fromJson(forFormsGroupingConfigString)!!
        } catch (e: Exception) {
            logger.error("Error while trying to parse force update config.", e)
            FormsGroupingSpecs()
        }
    }

    override suspend fun getTrackAdvertisingMetrics(): Boolean {
        return firebaseRemoteConfig.getBoolean(SHOW_ADS_METRICS)
    }

    override suspend fun getSubscriptionPromotionInfos(): List<SubscriptionPromotionInfo> {
        val subscriptionPromotionInfosConfigString = firebaseRemoteConfig.getString(SUBSCRIPTION_PROMOTION_INFOS)

        return try {
            val type = Types.newParameterizedType(List::class.java, SubscriptionPromotionInfo::class.java)
            // The two failure cases fall back differently. JSON null yields an empty list, while a
            // parse exception returns remoteConfigDefaults.subscriptionPromotionInfos.
            moshi.adapter<List<SubscriptionPromotionInfo>>(type)
                .fromJson(subscriptionPromotionInfosConfigString)
                ?: emptyList()
        } catch (e: Exception) {
            logger.error("Error while trying to parse subscription promotion infos.", e)
            remoteConfigDefaults.subscriptionPromotionInfos
        }
    }

    /**
     * Remote Config key names read by the getters above. The subscription banner flag uses a
     * string literal at its call site instead of a constant here.
     */
    companion object {
        private const val SUBSCRIPTION_PROMOTION_INFOS = "android_subscription_promotion_infos"
        private const val SHOW_AGGREGATED_CONTENT = "android_showAggregatedContent"
        private const val AGGREGATED_CONTENT_DESTINATION = "android_aggregatedItemDestination"
        private const val BANNERS_CONFIG = "android_liBannersConfig"
        private const val ANDROID_APP_FORCE_UPDATE = "android_app_force_update"
        private const val AFS_EXTRA_CUSTOM_CHANNELS = "android_afs_extra_custom_channels"
        private const val SHOW_VF_ICONS = "android_bottomPaymentIconsEnabled"
        private const val PUSH_NOTIFICATION_REACTIVATION_SNOOZE_DAYS = "pushNotificationReactivationSnoozeDays"
        private const val FORCED_LOGIN_EXPERIMENT = "android_forcedLoginExperiment"
        private const val QUALTRICS_SURVEY_URL = "android_qualtricsUrl"
        private const val SHOW_PDP_NATIVE_ADS = "android_pdpNativeAdsEnabled"
        private const val FORMS_GROUPING = "android_forms_grouping"
        private const val SHOW_ADS_METRICS = "android_track_advertising_metrics"
    }
}
