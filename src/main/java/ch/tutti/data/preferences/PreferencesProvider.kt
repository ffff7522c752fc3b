/*
 * Persists the app's settings in a private SharedPreferences file and implements Preferences with
 * one key constant per property. Construction first runs a migration that moves four keys out of
 * the default shared preferences into that file, so every accessor afterwards reads only the
 * private file. Most properties are plain getters with fixed defaults and setters that write
 * through apply(). The device hash and unique identifier are instead created on first read and
 * stored, and language derives a default from the device locale and stores it. The uuid property
 * and uniqueIdentifier share one key.
 */
package ch.tutti.data.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import ch.tutti.core.model.AppVersionCode
import ch.tutti.data.model.ad.Language
import java.util.Locale
import java.util.UUID

/**
 * Every setter writes with apply(), which updates the in-memory values at once and writes to disk
 * in the background, so a read right after a write sees the new value.
 */
internal class PreferencesProvider(context: Context) : Preferences {

    companion object {

        private const val PREFERENCES_FILE_NAME = "tutti-shared-prefs"

        private const val API_TOKEN_KEY = "api_token"
        private const val API_DEVICE_HASH_KEY = "api_device_hash"
        private const val UNIQUE_IDENTIFIER_KEY = "unique-identifier"
        private const val APP_RATING_ACTIONS_KEY = "app_rating_actions"
        private const val LANGUAGE_KEY = "language"
        private const val LAST_REGISTERED_LANGUAGE_KEY = "last_registered_language"
        private const val LAST_REGISTERED_TOKEN_KEY = "last_registered_token"
        private const val LAST_REGISTERED_TOPICS_KEY = "last_registered_topics"
        private const val LAST_REMOTE_CONFIG_REFRESH_APP_VERSION_CODE_KEY =
            "last_remote_config_refresh_app_version_code"
        private const val LAST_REVIEW_REQUEST_TIMESTAMP_KEY = "last_review_request_timestamp"
        private const val SEARCH_KEY = "current-search"
        private const val PUBLIC_ACCOUNT_ID_KEY = "public-account-id"
        private const val SAVED_SEARCHES_VERSION_TOKEN_KEY = "saved-searches-version-token"
        private const val SURVEY_TOKEN_KEY = "survey-token"
        private const val TOTAL_SAVS_NOTIFS_COUNT_KEY = "main_notification_count"
        private const val ARE_BIG_IMAGES_ENABLED_KEY = "are_big_images_enabled"
    }

    private val preferences =
        context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)
    /**
     * Only initMigrations reads this, and it moves selected keys out of it; nothing else here
     * reads or writes it.
     */
    private val deprecatedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Runs in the constructor so the migrated values are in place before any accessor is used.
     */
    init {
        initMigrations()
    }

    /**
     * Copies each key in keysToMigrate from the default preferences into the private file unless
     * the private file already holds it, so an existing new value wins. It then deletes the key
     * from the default preferences either way. A second call finds nothing left to move, and keys
     * outside the list stay where they are.
     */
    fun initMigrations() {
        val keysToMigrate = arrayOf(
            LANGUAGE_KEY,
            ARE_BIG_IMAGES_ENABLED_KEY,
            TOTAL_SAVS_NOTIFS_COUNT_KEY,
            API_DEVICE_HASH_KEY
        )

        val newSharedPrefsEditor = preferences.edit()

        deprecatedPreferences.all
            .filter { keysToMigrate.contains(it.key) }
            .forEach { (key, value) ->
                if (!preferences.contains(key)) {
                    when (value) {
                        is String -> newSharedPrefsEditor.putString(key, value)
                        is Set<*> -> newSharedPrefsEditor.putStringSet(key, value as Set<String>)
                        is Int -> newSharedPrefsEditor.putInt(key, value)
                        is Long -> newSharedPrefsEditor.putLong(key, value)
                        is Float -> newSharedPrefsEditor.putFloat(key, value)
                        is Boolean -> newSharedPrefsEditor.putBoolean(key, value)
                    }
                }

                // Removal runs even when the copy was skipped, so the old value is dropped rather
                // than left behind; each removal is applied on its own, separately from the
                // batched copies.
                deprecatedPreferences.edit()
                    .remove(key)
                    .apply()
            }

        newSharedPrefsEditor.apply()
    }

    /**
     * Returns the stored hash. On the first read, or after resetApiDeviceHash, it creates a random
     * UUID string, stores it and returns it, so later reads give the same value.
     */
    override val apiDeviceHash: String
        get() = preferences.getString(API_DEVICE_HASH_KEY, "")!!
            .ifEmpty {
                UUID.randomUUID()
                    .toString()
                    .also { deviceHash ->
                        preferences.edit()
                            .putString(API_DEVICE_HASH_KEY, deviceHash)
                            .apply()
                    }
            }

    /**
     * Created on first read like apiDeviceHash, under the key that uuid also reads and writes.
     * Setting uuid therefore changes this value, and reading uuid before this property was ever
     * read gives an empty string.
     */
    override val uniqueIdentifier: String
        get() = preferences.getString(UNIQUE_IDENTIFIER_KEY, "")!!
            .ifEmpty {
                UUID.randomUUID()
                    .toString()
                    .also { uuid ->
                        preferences.edit()
                            .putString(UNIQUE_IDENTIFIER_KEY, uuid)
                            .apply()
                    }
            }

    /**
     * The next read of apiDeviceHash then creates and stores a fresh UUID.
     */
    override fun resetApiDeviceHash() {
        preferences.edit()
            .remove(API_DEVICE_HASH_KEY)
            .apply()
    }

    override var apiToken: String
        get() = preferences.getString(API_TOKEN_KEY, "")!!
        set(value) = preferences.edit()
            .putString(API_TOKEN_KEY, value)
            .apply()

    override var appRatingActionsCount: Int
        get() = preferences.getInt(APP_RATING_ACTIONS_KEY, 0)
        set(value) = preferences.edit()
            .putInt(APP_RATING_ACTIONS_KEY, value)
            .apply()

    override var currentRawSearch: String
        get() = preferences.getString(SEARCH_KEY, "")!!
        set(value) = preferences.edit()
            .putString(SEARCH_KEY, value)
            .apply()

    /**
     * Reads the stored code; when none is stored, derives one from the device locale and stores it
     * through the setter. For example, a French device yields the French code, while an English
     * device yields the German code.
     */
    override var language: String
        get() = preferences.getString(LANGUAGE_KEY, null)
            ?: run {
                val deviceLanguage = Locale.getDefault().language

                // Keep the device language if supported, otherwise fall back to German
                val resolvedLanguage =
                    when (deviceLanguage) {
                        Language.GERMAN.code, Language.FRENCH.code, Language.ITALIAN.code -> {
                            deviceLanguage
                        }
                        else -> {
                            Language.GERMAN.code
                        }
                    }

                // Storing the result fixes the choice, so a later change of device locale no
                // longer changes this value.
                language = resolvedLanguage
                resolvedLanguage
            }

        set(value) = preferences.edit()
            .putString(LANGUAGE_KEY, value)
            .apply()

    override var lastRegisteredLanguage: String
        get() = preferences.getString(LAST_REGISTERED_LANGUAGE_KEY, "")!!
        set(value) = preferences.edit()
            .putString(LAST_REGISTERED_LANGUAGE_KEY, value)
            .apply()

    override var lastRegisteredToken: String
        get() = preferences.getString(LAST_REGISTERED_TOKEN_KEY, "")!!
        set(value) = preferences.edit()
            .putString(LAST_REGISTERED_TOKEN_KEY, value)
            .apply()

    /**
     * Stored as one string joined with ";", so ["a", "b"] is saved as "a;b", and a topic that
     * contains ";" comes back split in two. With nothing stored, the getter splits the empty
     * default and returns a list holding one empty string.
     */
    override var lastRegisteredTopics: List<String>
        get() = preferences.getString(LAST_REGISTERED_TOPICS_KEY, "")?.split(";") ?: emptyList()
        set(value) = preferences.edit()
            .putString(LAST_REGISTERED_TOPICS_KEY, value.joinToString(";"))
            .apply()

    /**
     * Reads -1, wrapped in AppVersionCode, when no code was ever stored.
     */
    override var lastRemoteConfigRefreshAppVersionCode: AppVersionCode
        get() = AppVersionCode(
            preferences.getInt(
                LAST_REMOTE_CONFIG_REFRESH_APP_VERSION_CODE_KEY,
                -1
            )
        )
        set(value) = preferences.edit()
            .putInt(LAST_REMOTE_CONFIG_REFRESH_APP_VERSION_CODE_KEY, value.value)
            .apply()

    /**
     * 0 when no request was ever recorded.
     */
    override var lastReviewRequestTimestamp: Long
        get() = preferences.getLong(LAST_REVIEW_REQUEST_TIMESTAMP_KEY, 0)
        set(value) = preferences.edit()
            .putLong(LAST_REVIEW_REQUEST_TIMESTAMP_KEY, value)
            .apply()

    override var publicAccountId: String
        get() = preferences.getString(PUBLIC_ACCOUNT_ID_KEY, "")!!
        set(value) = preferences.edit()
            .putString(PUBLIC_ACCOUNT_ID_KEY, value)
            .apply()

    override var savedSearchesVersionToken: String
        get() = preferences.getString(SAVED_SEARCHES_VERSION_TOKEN_KEY, "")!!
        set(value) = preferences.edit()
            .putString(SAVED_SEARCHES_VERSION_TOKEN_KEY, value)
            .apply()

    override var surveyToken: String
        get() = preferences.getString(SURVEY_TOKEN_KEY, "")!!
        set(value) = preferences.edit()
            .putString(SURVEY_TOKEN_KEY, value)
            .apply()

    override var totalSavsNotifsCount: Int
        get() = preferences.getInt(TOTAL_SAVS_NOTIFS_COUNT_KEY, 0)
        set(value) = preferences.edit()
            .putInt(TOTAL_SAVS_NOTIFS_COUNT_KEY, value)
            .apply()

    override var uuid: String
        get() = preferences.getString(UNIQUE_IDENTIFIER_KEY, "")!!
        set(value) = preferences.edit()
            .putString(UNIQUE_IDENTIFIER_KEY, value)
            .apply()

    /**
     * Defaults to true when the key is absent; this class never writes the key except during
     * migration.
     */
    override fun areBigImagesEnabled(): Boolean =
        preferences.getBoolean(ARE_BIG_IMAGES_ENABLED_KEY, true)

    /**
     * Only changes to the private file reach the listener, including the writes made when
     * apiDeviceHash, uniqueIdentifier or language create a value on read.
     */
    override fun registerOnSharedPreferenceChangeListener(eventListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(eventListener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(eventListener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(eventListener)
    }
}
