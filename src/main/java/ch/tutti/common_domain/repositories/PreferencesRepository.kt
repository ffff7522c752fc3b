/*
 * Declares the app's preference store: paired getters and setters for settings, tokens, counters,
 * timestamps and cached JSON, all read and written synchronously. Changes can be observed three
 * ways: Android SharedPreferences change listeners, an RxJava Observable for the big-images flag,
 * and coroutine Flows for language and public account id. The interface holds no state itself; it
 * only fixes which values exist and their types, such as nullable auth state and survey token.
 */
package ch.tutti.common_domain.repositories

import android.content.SharedPreferences
import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.survey.SurveyToken
import ch.tutti.core.model.AppVersionCode
import io.reactivex.Observable
import java.util.UUID
import kotlinx.coroutines.flow.Flow

interface PreferencesRepository {

    /**
     * Register and unregister take Android's own SharedPreferences callback type; pass the same
     * listener instance to unregister that was registered.
     */
    fun registerOnSharedPreferenceChangeListener(eventListener: SharedPreferences.OnSharedPreferenceChangeListener)
    fun unregisterOnSharedPreferenceChangeListener(eventListener: SharedPreferences.OnSharedPreferenceChangeListener)

    fun areBigImagesEnabled(): Boolean

    fun setBigImagesEnabled(enabled: Boolean)

    /**
     * Streams the big-images flag as an RxJava Observable, unlike the Flow-based accessors below.
     */
    fun areBigImagesEnabledObservable(): Observable<Boolean>

    fun getLanguage(): String

    fun setLanguage(language: String)

    /**
     * The getter and setter use a raw String, while this Flow emits Language entities.
     */
    val languageFlow: Flow<Language>

    fun getUniqueIdentifier(): UUID

    fun getApiDeviceHash(): String

    fun getApiToken(): String

    fun setApiToken(value: String)

    @Deprecated("Use flow variant [publicAccountIdFlow] instead.")
    fun getPublicAccountId(): String
    fun setPublicAccountId(publicAccountId: String)

    fun getPublicAccountIdFlow(): Flow<String>

    /**
     * Nullable on both sides, so callers can store null and must handle it when reading.
     */
    fun getAuthState(): String?

    fun setAuthState(value: String?)

    fun getTotalSavsNotifsCount(): Int

    fun setTotalSavsNotifsCount(count: Int)

    fun getPushNotificationDialogSnoozeTimestamp(): Long

    fun setPushNotificationDialogSnoozeTimestamp(timestamp: Long)

    fun isNotificationsPermissionRequested(): Boolean

    fun setNotificationsPermissionRequested(value: Boolean)

    /**
     * Takes no argument, so any new hash comes from the implementation.
     */
    fun resetApiDeviceHash()

    // Survey Module
    fun getSurveyToken(): SurveyToken?
    fun setSurveyToken(surveyToken: SurveyToken?)

    // Rating
    fun getAppRatingActionsCount(): Int
    fun setAppRatingActionsCount(value: Int)
    fun getLastReviewRequestTimestamp(): Long
    fun setLastReviewRequestTimestamp(value: Long)
    fun getAppRatingRefusals(): Int
    fun setAppRatingRefusals(value: Int)
    fun isAppRated(): Boolean
    fun setAppRated(value: Boolean)
    fun shouldSendCopyEmail(): Boolean
    fun setShouldSendCopyEmail(value: Boolean)

    // Remote config
    fun getLastRemoteConfigRefreshAppVersionCode(): AppVersionCode
    /**
     * Stores the app version code at which remote config was last refreshed.
     */
    fun setLastRemoteConfigRefreshAppVersionCode(appVersionCode: AppVersionCode)

    fun getSavedSearchesVersionToken(): String
    fun setSavedSearchesVersionToken(value: String)
    /**
     * Last registered language, token and topics are kept together as the values most recently
     * sent for registration.
     */
    fun getLastRegisteredLanguage(): String
    fun setLastRegisteredLanguage(value: String)
    fun getLastRegisteredToken(): String
    fun setLastRegisteredToken(value: String)
    fun getLastRegisteredTopics(): List<String>
    fun setLastRegisteredTopics(value: List<String>)

    fun getLatestRealEstateFiltersTimestamp(): Long

    fun setLatestRealEstateFiltersTimestamp(value: Long)

    /**
     * Filters are stored as a JSON string, with a separate timestamp alongside.
     */
    fun getLatestRealEstateFiltersJson(): String

    fun setLatestRealEstateFiltersJson(value: String)
}
