/*
 * Reads feature flags and JSON settings from Firebase Remote Config and exposes each one as an Rx
 * Single that does not error. Every getter first subscribes to the 12-hour cached fetch, which
 * swallows failures. It then reads the active value and falls back to a fixed default if reading,
 * parsing or enum mapping throws. Only refreshRemoteConfig runs the one-time setup of the fetch
 * interval and the XML defaults, and it then does a forced fetch with a cache age of zero.
 */
package ch.tutti.data.config

import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.safeOnComplete
import ch.tutti.core.rx.safeOnError
import ch.tutti.data.R
import ch.tutti.data.executor.GmsTaskExecutor
import ch.tutti.data.model.config.AppNexusConfig
import ch.tutti.data.model.config.BannersConfig
import ch.tutti.data.model.config.BiddingConfig
import ch.tutti.data.model.config.ForceUpdateConfig
import ch.tutti.data.model.config.PrebidBiddingConfig
import ch.tutti.data.model.config.PriceGranularityConfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.squareup.moshi.Moshi

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

internal class RemoteConfigProvider(
    private val moshi: Moshi,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val gmsTaskExecutor: GmsTaskExecutor,
) : RemoteConfigRepository {

    private val logger = createLogger()

    // Fetch every 12h, unless a refresh is asked for
    private val cacheExpiration = 43200L

    /**
     * Applied only inside initialize, and only refreshRemoteConfig triggers initialize.
     */
    private val configSettings = FirebaseRemoteConfigSettings.Builder()
        .setMinimumFetchIntervalInSeconds(cacheExpiration)
        .build()

    /**
     * Read once outside the lock as a fast path and again under initializationLock, so that
     * concurrent subscribers run the two setup calls at most once.
     */
    private var isInitialized = AtomicBoolean(false)

    private val initializationLock = ReentrantLock()

    /**
     * Failures become completion, so callers go on with whatever values are already active instead
     * of receiving an error.
     */
    override fun fetchRemoteConfig(): Completable = fetchRemoteConfig(cacheExpiration)
        .onErrorComplete()

    /**
     * The andThen makes setup finish before the fetch starts. An expiration of 0 makes Firebase
     * fetch from the server regardless of how old the cache is.
     */
    override fun refreshRemoteConfig(): Completable = initialize()
        .andThen(fetchRemoteConfig(0))

    private fun initialize() = Completable.fromAction {
        // early return if already set
        if (isInitialized.get()) {
            return@fromAction
        }

        initializationLock.lock()

        // check again if not set by a concurrent thread
        if (isInitialized.get()) {
            initializationLock.unlock()
            return@fromAction
        }

        // Both setup tasks go to gmsTaskExecutor one after the other, and the flag is set only
        // after both calls have returned.
        gmsTaskExecutor.execute(
            task = firebaseRemoteConfig.setConfigSettingsAsync(configSettings),
        )

        gmsTaskExecutor.execute(
            task = firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults),
        )

        isInitialized.set(true)

        initializationLock.unlock()
    }

    /**
     * Bridges the Firebase Task callbacks into a Completable. A failed fetch errors and a
     * cancelled fetch completes. A successful fetch completes only after activate finishes,
     * whether or not activation succeeds, so on success the fetched values are active before
     * subscribers read them.
     */
    private fun fetchRemoteConfig(expiration: Long) =
        Completable.create { emitter ->
            try {
                firebaseRemoteConfig.fetch(expiration)
                    .addOnFailureListener { err ->
                        logger.error("Error when trying to fetch remote config", err)
                        emitter.safeOnError(err)
                    }
                    .addOnCanceledListener {
                        emitter.safeOnComplete()
                    }
                    .addOnSuccessListener {
                        firebaseRemoteConfig.activate()
                            .addOnCompleteListener {
                                emitter.safeOnComplete()
                            }
                    }
            } catch (e: Exception) {
                logger.error("Error when trying to fetch remote config", e)
                emitter.safeOnError(e)
            }
        }

    /**
     * Each subscription to a getter like this starts its own fetch. With the 12-hour interval,
     * Firebase can answer it from its cache.
     */
    override fun isSubscriptionBannerEnabled(): Single<Boolean> =
        fetchRemoteConfig()
            .toSingle {
                firebaseRemoteConfig.getBoolean("subscriptionBannerEnabled")
            }
            .onErrorReturn { err ->
                logger.error("Error while trying to fetch if subscription banner is enabled", err)
                false
            }

    override fun showAggregatedContent(): Single<Boolean> =
        fetchRemoteConfig()
            .toSingle {
                firebaseRemoteConfig.getBoolean("android_showAggregatedContent")
            }
            .onErrorReturn { err ->
                logger.error("Error while trying to fetch showAggregatedContent flag", err)
                false
            }

    /**
     * The string is uppercased with Locale.ROOT, so a value such as "webview" maps to WEBVIEW
     * whatever the device locale is. Any name outside the enum makes enumValueOf throw, and the
     * result becomes BROWSER.
     */
    override fun getAggregatedContentDestination() = fetchRemoteConfig()
        .toSingle {
            firebaseRemoteConfig.getString("android_aggregatedItemDestination")
        }
        .map {
            enumValueOf<RemoteConfigRepository.AggregatedContentDestination>(it.uppercase(Locale.ROOT))
        }
        .onErrorReturn { err ->
            logger.error("Error while trying to fetch android_aggregatedItemDestination flag", err)
            RemoteConfigRepository.AggregatedContentDestination.BROWSER
        }

    override fun getQualtricsSurveyUrl(): Single<String> = fetchRemoteConfig()
        .toSingle {
            firebaseRemoteConfig.getString("android_qualtricsUrl")
        }.onErrorReturn { err ->
            logger.error("Error while trying to fetch android_qualtricsUrl flag", err)
            ""
        }

    /**
     * The !! turns a null parse result into an exception, which onErrorReturn replaces with a
     * default BannersConfig(). Malformed JSON takes the same fallback.
     */
    override fun getBannersConfig(): Single<BannersConfig> = fetchRemoteConfig()
        .toSingle {
            firebaseRemoteConfig.getString("android_liBannersConfig")
        }.map { configString ->
            moshi.adapter(BannersConfig::class.java).fromJson(configString)!!
        }.doOnSuccess { config ->
            logger.debug("Remote config for banners fetched: $config")
        }.onErrorReturn { err ->
            logger.error("Error while trying to fetch android_liBannersConfig flag", err)
            BannersConfig()
        }

    override fun showBottomVFPaymentIcons(): Single<Boolean> = fetchRemoteConfig()
        .toSingle {
            firebaseRemoteConfig.getBoolean("android_bottomPaymentIconsEnabled")
        }
        .onErrorReturn { error ->
            logger.error("Error while trying to fetch android_bottomPaymentIconsEnabled flag", error)
            false
        }

    /**
     * Uses the same uppercase mapping as the destination flag, and unknown values fall back to
     * GROUP_A.
     */
    override fun forcedLoginGroup(): Single<RemoteConfigRepository.ForcedLoginGroup> =
        fetchRemoteConfig()
            .toSingle {
                firebaseRemoteConfig.getString("android_forcedLoginExperiment")
            }
            .map {
                enumValueOf<RemoteConfigRepository.ForcedLoginGroup>(it.uppercase(Locale.ROOT))
            }
            .onErrorReturn { err ->
                logger.error("Error while trying to fetch android_forcedLoginExperiment flag", err)
                RemoteConfigRepository.ForcedLoginGroup.GROUP_A
            }

    override fun getForceUpdateConfig(): Single<ForceUpdateConfig> =
        fetchRemoteConfig()
            .toSingle {
                firebaseRemoteConfig.getString("android_app_force_update")
            }
            .map {
                // Unlike getBannersConfig, a null parse result falls back here through the elvis
                // operator instead of throwing.
                moshi.adapter(ForceUpdateConfig::class.java).fromJson(it) ?: ForceUpdateConfig()
            }
            .onErrorReturn { error ->
                logger.error("Error while trying to get force update config.", error)
                ForceUpdateConfig()
            }

    /**
     * The two sources are subscribed separately, so this issues two fetches. Neither one can error
     * because both end in onErrorReturn, so zip receives a value from each.
     */
    override fun getBiddingConfig(): Single<BiddingConfig> =
        Single.zip(
            isAdBiddingEnabled(),
            getPrebidBiddingConfig(),
            ::BiddingConfig,
        )

    private fun isAdBiddingEnabled(): Single<Boolean> =
        fetchRemoteConfig()
            .toSingle {
                firebaseRemoteConfig.getBoolean("android_ad_bidding_enabled")
            }
            .onErrorReturn {
                logger.error("Error while trying to get ad bidding enabled flag", it)
                // A read failure leaves bidding switched on, unlike the other boolean flags here,
                // which default to false.
                true
            }

    private fun getPrebidBiddingConfig() =
        fetchRemoteConfig()
            .toSingle {
                firebaseRemoteConfig.getString("android_prebid_bidding_config")
            }
            .map {
                moshi.adapter(PrebidBiddingConfig::class.java).fromJson(it)
                    ?: DEFAULT_PREBID_BIDDING_CONFIG
            }
            .onErrorReturn {
                logger.error("Error while trying to get prebid bidding config.", it)
                DEFAULT_PREBID_BIDDING_CONFIG
            }

    companion object {
        /**
         * Used both when the JSON parses to null and when fetching or parsing the bidding config
         * throws.
         */
        private val DEFAULT_PREBID_BIDDING_CONFIG = PrebidBiddingConfig(
            appNexusConfig = AppNexusConfig(
                memberId = "3741",
                inventoryCode = "mobile_web_amp_test",
            ),
            priceGranularityConfig = PriceGranularityConfig(
                max = 50,
                increment = 0.1f,
            ),
        )
    }
}
