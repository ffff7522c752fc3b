/*
 * Declares the remote configuration contract that RemoteConfigProvider implements: two
 * Completables that fetch, and one Single for each flag or settings object.
 */
package ch.tutti.data.config

import ch.tutti.data.model.config.BannersConfig
import ch.tutti.data.model.config.BiddingConfig
import ch.tutti.data.model.config.ForceUpdateConfig

import io.reactivex.Completable
import io.reactivex.Single

interface RemoteConfigRepository {
    fun fetchRemoteConfig(): Completable
    fun refreshRemoteConfig(): Completable
    fun isSubscriptionBannerEnabled(): Single<Boolean>
    fun showAggregatedContent(): Single<Boolean>
    fun getAggregatedContentDestination(): Single<AggregatedContentDestination>
    fun getQualtricsSurveyUrl(): Single<String>
    fun getBannersConfig(): Single<BannersConfig>
    fun showBottomVFPaymentIcons(): Single<Boolean>
    fun forcedLoginGroup(): Single<ForcedLoginGroup>
    fun getForceUpdateConfig(): Single<ForceUpdateConfig>
    fun getBiddingConfig(): Single<BiddingConfig>

    /**
     * Constant names must equal the remote string after uppercasing, because the provider maps it
     * with enumValueOf.
     */
    enum class AggregatedContentDestination {
        WEBVIEW,
        BROWSER,
    }

    /**
     * The provider resolves any value outside these two names to GROUP_A.
     */
    enum class ForcedLoginGroup {
        GROUP_A,
        GROUP_B,
    }
}
