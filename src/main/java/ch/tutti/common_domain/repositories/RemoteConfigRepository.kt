/*
 * Declares remote-configuration reads as suspending calls, with a Flow for force-update settings.
 * Two nested enums name the forced-login groups and where aggregated content opens.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.BannersConfig
import ch.tutti.common_domain.entities.ForceUpdateConfig
import ch.tutti.common_domain.entities.FormsGroupingSpecs
import ch.tutti.common_domain.entities.SubscriptionPromotionInfo
import kotlinx.coroutines.flow.Flow

interface RemoteConfigRepository {

    enum class ForcedLoginGroup {
        GROUP_A, GROUP_B
    }

    enum class AggregatedContentDestination {
        WEBVIEW, BROWSER
    }

    /**
     * Both fetchRemoteConfig and refreshRemoteConfig report only success or failure through
     * Result<Unit>.
     */
    suspend fun fetchRemoteConfig(): Result<Unit>
    suspend fun forcedLoginGroup(): ForcedLoginGroup
    suspend fun getQualtricsSurveyUrl(): String?
    suspend fun isSubscriptionBannerEnabled(): Boolean
    suspend fun getPushNotificationEnableDialogSnoozeDuration(): Long
    suspend fun getFormsGrouping(): FormsGroupingSpecs
    suspend fun showAggregatedContent(): Boolean
    suspend fun getBannersConfig(): BannersConfig?
    suspend fun getSubscriptionPromotionInfos(): List<SubscriptionPromotionInfo>
    suspend fun refreshRemoteConfig(): Result<Unit>
    suspend fun getTrackAdvertisingMetrics(): Boolean
    /**
     * Entries in this list may be null.
     */
    suspend fun getAfsExtraCustomChannelIds(): List<String?>
    suspend fun showPdpNativeAds(): Boolean
    suspend fun getAggregatedContentDestination(): AggregatedContentDestination
    /**
     * Nullable Boolean, so callers must handle the case where no value is set.
     */
    suspend fun showBottomVFPaymentIcons(): Boolean?

    val forceUpdateConfigFlow: Flow<ForceUpdateConfig>
}
