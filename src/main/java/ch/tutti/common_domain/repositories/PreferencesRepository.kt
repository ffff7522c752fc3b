package ch.tutti.common_domain.repositories

import android.content.SharedPreferences
import ch.tutti.common_domain.entities.language.Language
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Reads and writes of app-wide settings and identifiers; change listeners receive the underlying
 * SharedPreferences key of each write.
 */
interface PreferencesRepository {

    fun registerOnSharedPreferenceChangeListener(eventListener: SharedPreferences.OnSharedPreferenceChangeListener)
    fun unregisterOnSharedPreferenceChangeListener(eventListener: SharedPreferences.OnSharedPreferenceChangeListener)

    fun areBigImagesEnabled(): Boolean

    fun setBigImagesEnabled(enabled: Boolean)

    fun areBigImagesEnabledObservable(): Observable<Boolean>

    var language: String

    val languageFlow: Flow<Language>

    val uniqueIdentifier: UUID

    val apiDeviceHash: String

    var apiToken: String

    /**
     * Kept for callers that need a synchronous read; new code should collect publicAccountIdFlow.
     */
    @Deprecated("Use flow variant [publicAccountIdFlow] instead.")
    var publicAccountId: String

    val publicAccountIdFlow: Flow<String>

    var authState: String?

    var totalSavsNotifsCount: Int

    var pushNotificationDialogSnoozeTimestamp: Long

    var isNotificationsPermissionRequested: Boolean

    /**
     * Only apiDeviceHash has a reset here; uniqueIdentifier has no setter or reset.
     */
    fun resetApiDeviceHash()

    // Survey Module
    var surveyToken: String?

    // Rating
    var appRatingActionsCount: Int
    var lastReviewRequestTimestamp: Long
    var appRatingRefusals: Int
    var isAppRated: Boolean
    fun shouldSendCopyEmail(): Boolean
    fun setShouldSendCopyEmail(value: Boolean)

    // Remote config
    var lastRemoteConfigRefreshAppVersionCode: Int

    /**
     * The lastRegistered values keep what was last sent with a device token, so they can be
     * compared before registering again.
     */
    var savedSearchesVersionToken: String
    var lastRegisteredLanguage: String
    var lastRegisteredToken: String
    var lastRegisteredTopics: List<String>

    var latestRealEstateFiltersTimestamp: Long

    var latestRealEstateFiltersJson: String
}
