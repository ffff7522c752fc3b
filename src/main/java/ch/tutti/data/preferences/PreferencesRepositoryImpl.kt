/*
 * Keeps app settings and identifiers in one private SharedPreferences file, with a setter and
 * getter for each key, and every setter writes through apply(). Getters read with fixed defaults.
 * The device hash, unique identifier and language getters create and store a value the first time
 * they find none. Language, public account id and the big-images flag are also offered as streams:
 * each emits the current value, then reads it again whenever its key changes. The two Flow streams
 * are shared per instance with a replay of one, so a late collector gets the latest value at once.
 */
package ch.tutti.data.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.language.createLanguage
import ch.tutti.common_domain.entities.language.defaultLanguage
import ch.tutti.common_domain.entities.survey.SurveyToken
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.core.model.AppVersionCode
import ch.tutti.core.rx.safeOnNext

import io.reactivex.Observable
import io.reactivex.disposables.Disposables

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Every key below lives in this one file, so renaming a key string leaves values already saved
 * under the old name unread.
 */
private const val PREFERENCES_NAME = "tutti-shared-prefs"
private const val KEY_API_DEVICE_HASH = "api_device_hash"
private const val KEY_UNIQUE_IDENTIFIER = "unique-identifier"
private const val KEY_API_TOKEN = "api_token"
private const val KEY_APP_RATED = "app_rating_status"
private const val KEY_APP_RATING_ACTIONS = "app_rating_actions"
private const val KEY_APP_RATING_REFUSALS = "app_rating_refusals"
private const val KEY_AUTH_STATE = "auth_state"
private const val KEY_BIG_IMAGES = "are_big_images_enabled"
private const val KEY_LAST_REGISTERED_LANGUAGE = "last_registered_language"
private const val KEY_LAST_REGISTERED_TOKEN = "last_registered_token"
private const val KEY_LAST_REGISTERED_TOPICS = "last_registered_topics"
private const val KEY_LAST_REMOTE_CONFIG_REFRESH_APP_VERSION_CODE = "last_remote_config_refresh_app_version_code"
private const val KEY_LAST_REVIEW_REQUEST_TIMESTAMP = "last_review_request_timestamp"
private const val KEY_LATEST_REAL_ESTATE_FILTERS = "latest-real-estate-filters"
private const val KEY_LATEST_REAL_ESTATE_FILTERS_TS = "latest-real-estate-filters-ts"
private const val KEY_NOTIFICATIONS_PERMISSION_REQUESTED = "notifications_permission_requested"
private const val KEY_NOTIFICATION_DIALOG_SNOOZE = "notification_dialog_snooze"
private const val KEY_SAVED_SEARCHES_VERSION_TOKEN = "saved-searches-version-token"
private const val KEY_SHOULD_COPY_EMAIL = "send-email-copy"
private const val KEY_SURVEY_TOKEN = "survey-token"

/**
 * ioDispatcher is used only for the scopes that share languageFlow and publicAccountIdFlow; a test
 * dispatcher passed here controls where those upstreams run.
 */
class PreferencesRepositoryImpl(context: Context, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) :
    PreferencesRepository {

    /**
     * Opened once, and every getter, setter and listener in this class goes through this instance,
     * so any setter's change reaches the listener-based streams.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    // region public account id
    override fun setPublicAccountId(publicAccountId: String) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called next already sees the new value and listeners for this key are notified.
        with(preferences.edit()) {
            putString(KEY_PUBLIC_ACCOUNT_ID, publicAccountId)
            apply()
        }
    }

    /**
     * Returns an empty string when no id has been stored; the !! depends on that non-null default.
     */
    @Deprecated("Use flow variant [publicAccountIdFlow] instead.")
    override fun getPublicAccountId(): String = preferences.getString(KEY_PUBLIC_ACCOUNT_ID, "")!!

    /**
     * Returns the same shared flow on every call, so all collectors share one upstream listener.
     */
    override fun getPublicAccountIdFlow(): Flow<String> = publicAccountIdFlow
    // endregion

    override fun getApiDeviceHash(): String {
        // On first use, or after resetApiDeviceHash has removed the key, the empty default leads
        // to a new random UUID string, which is stored and returned; later calls return that same
        // string until the next reset.
        var apiDeviceHash = preferences.getString(KEY_API_DEVICE_HASH, "")!!
        if (apiDeviceHash.isEmpty()) {
            apiDeviceHash = UUID.randomUUID().toString()
            with(preferences.edit()) {
                putString(KEY_API_DEVICE_HASH, apiDeviceHash)
                apply()
            }
        }
        return apiDeviceHash
    }

    override fun getUniqueIdentifier(): UUID {
        // Uses the same create-and-store step as the device hash but under its own key, which
        // resetApiDeviceHash does not touch, so this value outlives resets; the stored string is
        // parsed back and must stay in UUID form.
        var uniqueIdentifier = preferences.getString(KEY_UNIQUE_IDENTIFIER, "")!!
        if (uniqueIdentifier.isEmpty()) {
            uniqueIdentifier = UUID.randomUUID().toString()
            with(preferences.edit()) {
                putString(KEY_UNIQUE_IDENTIFIER, uniqueIdentifier)
                apply()
            }
        }
        return UUID.fromString(uniqueIdentifier)
    }

    /**
     * Only removes the key; the next getApiDeviceHash call creates the replacement.
     */
    override fun resetApiDeviceHash() {
        with(preferences.edit()) {
            remove(KEY_API_DEVICE_HASH)
            apply()
        }
    }

    override fun setApiToken(value: String) {
        with(preferences.edit()) {
            putString(KEY_API_TOKEN, value)
            apply()
        }
    }

    override fun setAppRated(value: Boolean) {
        with(preferences.edit()) {
            putBoolean(KEY_APP_RATED, value)
            apply()
        }
    }

    override fun setAppRatingActionsCount(value: Int) {
        with(preferences.edit()) {
            putInt(KEY_APP_RATING_ACTIONS, value)
            apply()
        }
    }

    override fun setAppRatingRefusals(value: Int) {
        with(preferences.edit()) {
            putInt(KEY_APP_RATING_REFUSALS, value)
            apply()
        }
    }

    /**
     * Passing null removes the key, so getAuthState returns null again afterwards.
     */
    override fun setAuthState(value: String?) {
        with(preferences.edit()) {
            putString(KEY_AUTH_STATE, value)
            apply()
        }
    }

    override fun setBigImagesEnabled(enabled: Boolean) {
        with(preferences.edit()) {
            putBoolean(KEY_BIG_IMAGES, enabled)
            apply()
        }
    }

    // Falls back to the device language if it is supported, otherwise to the default language
    override fun getLanguage(): String {
        var language = preferences.getString(KEY_LANGUAGE, null)
        if (language == null) {
            language = Locale.getDefault().language
            // Example: a device language of "fr" passes and is stored as is; "en" fails all three
            // checks and is replaced by defaultLanguage.code.
            if (language != Language.GERMAN.code &&
                language != Language.FRENCH.code &&
                language != Language.ITALIAN.code
            ) {
                language = defaultLanguage.code
            }
            // Storing the fallback lets later calls skip the locale check, and it fires a
            // KEY_LANGUAGE change for any registered listeners.
            setLanguage(language)
        }
        return language
    }

    /**
     * Emits the current code first, then reads it again on every KEY_LANGUAGE change; codes that
     * createLanguage does not recognise become GERMAN. shareIn with Lazily starts one upstream at
     * the first collector, keeps it for the life of this object and replays the last value to
     * later collectors. distinctUntilChanged drops repeats, such as the change notice caused by
     * getLanguage storing its fallback.
     */
    override val languageFlow: Flow<Language> = callbackFlow {
            trySend(getLanguage())
            val listener = OnSharedPreferenceChangeListener { _, key ->
                if (KEY_LANGUAGE == key) {
                    trySend(getLanguage())
                }
            }
            // This calls the class's own delegating method, so the listener lands on the same
            // preferences instance; awaitClose keeps it registered until the upstream is
            // cancelled.
            registerOnSharedPreferenceChangeListener(listener)
            awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
        }.map { type -> createLanguage(type) ?: Language.GERMAN }.shareIn(
            scope = CoroutineScope(ioDispatcher),
            replay = 1,
            started = SharingStarted.Lazily,
        ).distinctUntilChanged()

    override fun setLanguage(language: String) {
        with(preferences.edit()) {
            putString(KEY_LANGUAGE, language)
            apply()
        }
    }

    override fun setLastRegisteredLanguage(value: String) {
        with(preferences.edit()) {
            putString(KEY_LAST_REGISTERED_LANGUAGE, value)
            apply()
        }
    }

    override fun setLastRegisteredToken(value: String) {
        with(preferences.edit()) {
            putString(KEY_LAST_REGISTERED_TOKEN, value)
            apply()
        }
    }

    override fun setLastRegisteredTopics(value: List<String>) {
        // Topics are stored as one ';'-joined string and split again on read, e.g. ["a", "b"] is
        // saved as "a;b" and read back as ["a", "b"]; a topic must not contain ';' for this round
        // trip to hold.
        val joinedTopics = value.joinToString(";")
        with(preferences.edit()) {
            putString(KEY_LAST_REGISTERED_TOPICS, joinedTopics)
            apply()
        }
    }

    override fun setLastRemoteConfigRefreshAppVersionCode(appVersionCode: AppVersionCode) {
        with(preferences.edit()) {
            // Only the Int inside AppVersionCode is stored; the getter wraps it again.
            putInt(KEY_LAST_REMOTE_CONFIG_REFRESH_APP_VERSION_CODE, appVersionCode.value)
            apply()
        }
    }

    override fun setLastReviewRequestTimestamp(value: Long) {
        with(preferences.edit()) {
            putLong(KEY_LAST_REVIEW_REQUEST_TIMESTAMP, value)
            apply()
        }
    }

    /**
     * The JSON and its timestamp are written by separate calls, each with its own apply(); the
     * getters return "" and 0 when unset.
     */
    override fun setLatestRealEstateFiltersJson(value: String) {
        with(preferences.edit()) {
            putString(KEY_LATEST_REAL_ESTATE_FILTERS, value)
            apply()
        }
    }

    override fun setLatestRealEstateFiltersTimestamp(value: Long) {
        with(preferences.edit()) {
            putLong(KEY_LATEST_REAL_ESTATE_FILTERS_TS, value)
            apply()
        }
    }

    override fun setNotificationsPermissionRequested(value: Boolean) {
        with(preferences.edit()) {
            putBoolean(KEY_NOTIFICATIONS_PERMISSION_REQUESTED, value)
            apply()
        }
    }

    /**
     * Stored as a raw Long; getPushNotificationDialogSnoozeTimestamp returns 0 when nothing was
     * stored.
     */
    override fun setPushNotificationDialogSnoozeTimestamp(timestamp: Long) {
        with(preferences.edit()) {
            putLong(KEY_NOTIFICATION_DIALOG_SNOOZE, timestamp)
            apply()
        }
    }

    override fun setSavedSearchesVersionToken(value: String) {
        with(preferences.edit()) {
            putString(KEY_SAVED_SEARCHES_VERSION_TOKEN, value)
            apply()
        }
    }

    override fun setShouldSendCopyEmail(value: Boolean) {
        with(preferences.edit()) {
            putBoolean(KEY_SHOULD_COPY_EMAIL, value)
            apply()
        }
    }

    override fun setSurveyToken(surveyToken: SurveyToken?) {
        with(preferences.edit()) {
            // A null token removes the key; getSurveyToken treats both a missing key and an empty
            // stored string as no token.
            putString(KEY_SURVEY_TOKEN, surveyToken?.value)
            apply()
        }
    }

    override fun setTotalSavsNotifsCount(count: Int) {
        with(preferences.edit()) {
            // Shares KEY_MAIN_NOTIFICATION_COUNT with getTotalSavsNotifsCount, which returns 0
            // when unset.
            putInt(KEY_MAIN_NOTIFICATION_COUNT, count)
            apply()
        }
    }

    override fun shouldSendCopyEmail(): Boolean = preferences.getBoolean(KEY_SHOULD_COPY_EMAIL, false)

    /**
     * Defaults to true, so big images stay enabled until false is stored.
     */
    override fun areBigImagesEnabled() = preferences.getBoolean(KEY_BIG_IMAGES, true)

    /**
     * Emits the current flag on subscribe and again on every KEY_BIG_IMAGES change; disposing
     * unregisters the listener. The disposable's reference also keeps the listener reachable,
     * which matters because SharedPreferences holds its listeners only weakly.
     */
    override fun areBigImagesEnabledObservable(): Observable<Boolean> = Observable.create<Boolean> {
        it.safeOnNext(areBigImagesEnabled())
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (KEY_BIG_IMAGES == key) {
                it.safeOnNext(areBigImagesEnabled())
            }
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        it.setDisposable(
            Disposables.fromAction {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            },
        )
    }

    override fun getTotalSavsNotifsCount(): Int = preferences.getInt(KEY_MAIN_NOTIFICATION_COUNT, 0)

    /**
     * Lets callers watch any key of this same file; they must keep a strong reference to the
     * listener and pair each call with unregisterOnSharedPreferenceChangeListener.
     */
    override fun registerOnSharedPreferenceChangeListener(eventListener: OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(eventListener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(eventListener: OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(eventListener)
    }

    override fun getPushNotificationDialogSnoozeTimestamp(): Long =
        preferences.getLong(KEY_NOTIFICATION_DIALOG_SNOOZE, 0)

    override fun getLatestRealEstateFiltersJson(): String =
        preferences.getString(KEY_LATEST_REAL_ESTATE_FILTERS, "")!!

    override fun getLatestRealEstateFiltersTimestamp(): Long =
        preferences.getLong(KEY_LATEST_REAL_ESTATE_FILTERS_TS, 0)

    override fun getSavedSearchesVersionToken(): String =
        preferences.getString(KEY_SAVED_SEARCHES_VERSION_TOKEN, "")!!

    /**
     * Returns an empty string both when the token is unset and when the read yields null.
     */
    override fun getApiToken(): String =
        preferences.getString(KEY_API_TOKEN, "") ?: ""

    override fun getAppRatingActionsCount(): Int = preferences.getInt(KEY_APP_RATING_ACTIONS, 0)

    override fun getAppRatingRefusals(): Int = preferences.getInt(KEY_APP_RATING_REFUSALS, 0)

    override fun isAppRated(): Boolean = preferences.getBoolean(KEY_APP_RATED, false)

    override fun isNotificationsPermissionRequested(): Boolean =
        preferences.getBoolean(KEY_NOTIFICATIONS_PERMISSION_REQUESTED, false)

    override fun getSurveyToken(): SurveyToken? =
        preferences.getString(KEY_SURVEY_TOKEN, "")!!.takeIf { it.isNotEmpty() }?.let { SurveyToken(it) }

    override fun getAuthState(): String? = preferences.getString(KEY_AUTH_STATE, null)

    override fun getLastRegisteredLanguage(): String =
        preferences.getString(KEY_LAST_REGISTERED_LANGUAGE, "")!!

    override fun getLastRegisteredToken(): String =
        preferences.getString(KEY_LAST_REGISTERED_TOKEN, "")!!

    override fun getLastRegisteredTopics(): List<String> =
        preferences.getString(KEY_LAST_REGISTERED_TOPICS, "")?.split(";").orEmpty()

    override fun getLastReviewRequestTimestamp(): Long =
        preferences.getLong(KEY_LAST_REVIEW_REQUEST_TIMESTAMP, 0)

    /**
     * -1 means no refresh version code has ever been stored.
     */
    override fun getLastRemoteConfigRefreshAppVersionCode(): AppVersionCode =
        AppVersionCode(preferences.getInt(KEY_LAST_REMOTE_CONFIG_REFRESH_APP_VERSION_CODE, -1))

    /**
     * These keys are public, unlike the private top-level ones, so code outside this class can
     * refer to the same strings, for instance when checking the key in a listener it registered
     * through registerOnSharedPreferenceChangeListener.
     */
    companion object {
        const val KEY_PUBLIC_ACCOUNT_ID = "public-account-id"
        const val KEY_LANGUAGE = "language"
        const val KEY_MAIN_NOTIFICATION_COUNT = "main_notification_count"
    }

    /**
     * Built once per instance, like languageFlow. The shared scope is never cancelled, so the
     * listener stays registered for the life of this object once collection starts.
     */
    private val publicAccountIdFlow: Flow<String> = callbackFlow {
        // Emits the stored id, or an empty string, first; then it reads the id again on every
        // KEY_PUBLIC_ACCOUNT_ID change, and distinctUntilChanged drops notices that leave the id
        // the same.
        trySend(getPublicAccountId())
        val listener = OnSharedPreferenceChangeListener { _, key ->
            if (KEY_PUBLIC_ACCOUNT_ID == key) {
                trySend(getPublicAccountId())
            }
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.shareIn(CoroutineScope(ioDispatcher), SharingStarted.Lazily, 1).distinctUntilChanged()
}
