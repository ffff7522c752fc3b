/*
 * Declares the app's stored settings as properties, plus hooks for change listeners;
 * PreferencesProvider backs every member with one private SharedPreferences file.
 */
package ch.tutti.data.preferences

import android.content.SharedPreferences
import ch.tutti.core.model.AppVersionCode

interface Preferences {

    /**
     * These two are read-only, yet the shown implementation creates and stores a random value on
     * the first read of each.
     */
    val apiDeviceHash: String
    val uniqueIdentifier: String

    fun resetApiDeviceHash()

    fun registerOnSharedPreferenceChangeListener(
        eventListener: SharedPreferences.OnSharedPreferenceChangeListener
    )

    fun unregisterOnSharedPreferenceChangeListener(
        eventListener: SharedPreferences.OnSharedPreferenceChangeListener
    )

    var apiToken: String

    var appRatingActionsCount: Int

    var currentRawSearch: String

    var language: String

    var lastRegisteredLanguage: String

    var lastRegisteredToken: String

    var lastRegisteredTopics: List<String>

    var lastRemoteConfigRefreshAppVersionCode: AppVersionCode

    var lastReviewRequestTimestamp: Long

    var publicAccountId: String

    var savedSearchesVersionToken: String

    var surveyToken: String

    var totalSavsNotifsCount: Int

    var uuid: String

    fun areBigImagesEnabled(): Boolean
}
