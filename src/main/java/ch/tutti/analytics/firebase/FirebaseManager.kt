/*
 * Sends events, screen views and user identity to Firebase Analytics, merging the default tracking
 * properties into each payload and tagging it with a direct-Firebase marker. Event and screen
 * properties are turned into a Bundle by value type, while login and logout turn user data into
 * Firebase user properties. setup initializes the Firebase app and starts collecting consent
 * changes in the given scope, which switch analytics collection on or off for the Performance
 * category. Failures in dispatch, login and logout are caught and logged rather than thrown.
 */
package ch.tutti.analytics.firebase

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import ch.tutti.analytics.TrackingProperty
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.firebase.models.FirebaseUserProperties
import ch.tutti.analytics.firebase.models.toMap
import ch.tutti.analytics.screen.Screen
import ch.tutti.analytics.usecase.GetTrackingDefaultProperties
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentRepository
import ch.tutti.core.logging.createLogger
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.slf4j.Logger

class FirebaseManager(
    private val context: Context,
    private val consentRepository: ConsentRepository,
    private val getTrackingDefaultProperties: GetTrackingDefaultProperties,
) : FirebaseDispatcher {

    private val logger: Logger by lazy { createLogger() }

    /**
     * Resolved on first use, so when setup runs before any tracking call, the instance is obtained
     * after initializeApp.
     */
    private val firebaseAnalytics by lazy { Firebase.analytics }

    /**
     * Mutates the caller's bundle in place by adding the default properties as raw key/value
     * pairs; a null bundle skips that step and null is passed straight to
     * setDefaultEventParameters.
     */
    override fun startCampaign(campaignBundle: Bundle?) {
        campaignBundle?.apply {
            val defaultProperties = getTrackingDefaultProperties()
                .map { (key, value) ->
                    key.value to value.value
                }
                .toTypedArray()
            // Bundle.putAll overwrites existing keys, so a default property replaces a campaign
            // entry with the same name.
            this.putAll(
                bundleOf(*defaultProperties)
            )
        }
        firebaseAnalytics.setDefaultEventParameters(campaignBundle)
    }

    override fun dispatch(event: Event) {
        try {
            // Spaces become underscores, e.g. "Item Viewed" is logged as "Item_Viewed".
            val eventName = event.name.value.toValidName()
            // Map.plus keeps the right-hand value on duplicate keys, so event properties override
            // defaults of the same name.
            val properties = getTrackingDefaultProperties()
                .plus(event.properties)
                .toValidProperties()
                .markAsDirectFirebase()

            firebaseAnalytics.logEvent(eventName, properties)

            logger.debug("Firebase: Track an event with name $eventName & properties $properties")
        } catch (e: Exception) {
            reportException("Error tracking event with Firebase", e)
        }
    }

    override fun dispatch(screen: Screen) {
        try {
            val screenName = screen.name.value
            val properties = getTrackingDefaultProperties()
                .plus(screen.properties)
                .toValidProperties()
                .markAsDirectFirebase()
                .apply {
                    // Written after conversion, so it replaces any screen_name that came from the
                    // properties.
                    putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                }

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, properties)

            logger.debug("Firebase: Track a screen view with name $screenName & properties $properties")
        } catch (e: Exception) {
            reportException("Error tracking screen with Firebase", e)
        }
    }

    override fun setup(scope: CoroutineScope) {
        FirebaseApp.initializeApp(context)
        observeConsentChanged(scope = scope)
    }

    private fun observeConsentChanged(scope: CoroutineScope) {
        // Each emission is a category/status pair; collection runs until the passed scope is
        // cancelled.
        consentRepository.grantStatus
            .onEach { (category, status) -> consentUpdated(category, status) }
            .launchIn(scope)
    }

    override fun login(userIdentifier: UserIdentifier) {
        try {
            firebaseAnalytics.setUserId(userIdentifier.id.value)
            identifyUserUpdate(
                userIdentifier.properties.mapValues { (_, v) -> v.value }.toFirebaseUserProperties()
            )

            logger.debug("Firebase: Identify user with id ${userIdentifier.id}")
        } catch (e: Exception) {
            reportException("Error identifying user with Firebase", e)
        }
    }

    override fun logout() {
        try {
            firebaseAnalytics.setUserId(null)
            identifyUserUpdate(FirebaseUserProperties.EMPTY)

            logger.debug("Firebase: Clear user identifier")
        } catch (e: Exception) {
            reportException("Error identifying user with Firebase", e)
        }
    }

    /**
     * Reads only the id, brivetroBid, userLanguage, createdAt and address keys; region comes from
     * the nested address map's "region" entry, and a missing or non-map address yields null.
     */
    private fun Map<PropertyName, Any?>.toFirebaseUserProperties(): FirebaseUserProperties {
        val id = get(PropertyName("id"))?.toString()
        val brivetroBid = get(PropertyName("brivetroBid"))?.toString()
        val userLanguage = get(PropertyName("userLanguage"))?.toString()
        val createdAt = get(PropertyName("createdAt"))?.toString()
        val region = (get(PropertyName("address")) as? Map<*, *>)?.get("region")?.toString()

        return FirebaseUserProperties(
            id = id,
            createdAt = createdAt,
            brivetroBid = brivetroBid,
            userLanguage = userLanguage,
            accountRegion = region,
        )
    }

    private fun reportException(message: String, throwable: Throwable) {
        logger.error(message, throwable)
    }

    private fun identifyUserUpdate(properties: FirebaseUserProperties) {
        try {
            // Converts to a string map and adds the marker entry, so every user property update
            // also sets the direct-Firebase property.
            val properties = properties
                .toMap()
                .markAsDirectFirebase()

            properties.forEach { prop ->
                firebaseAnalytics
                    .setUserProperty(prop.key, prop.value)
            }
            logger.debug("Firebase: Update user identifier with properties $properties")
        } catch (e: Exception) {
            reportException("Error identifying user update with Firebase", e)
        }
    }

    private fun String.toValidName(): String {
        return this.replace(" ", "_")
    }

    private fun Bundle.markAsDirectFirebase(): Bundle {
        this.putString(DIRECT_FIREBASE_KEY, DIRECT_FIREBASE_VALUE)
        return this
    }

    /**
     * Works on a copy, leaving the receiver unchanged, unlike the Bundle overload, which writes
     * into its receiver.
     */
    private fun Map<String, String?>.markAsDirectFirebase(): Map<String, String?> {
        val newMap = this.toMutableMap()
        newMap[DIRECT_FIREBASE_KEY] = DIRECT_FIREBASE_VALUE
        return newMap
    }

    @Suppress("TooGenericExceptionCaught")
    private fun Map<PropertyName, PropertyValue>.toValidProperties(): Bundle {

        val properties = Bundle()
        try {
            for ((k, v) in this) {
                val key = k.value.toValidName()
                val value = v.value
                when {
                    // Checked before the type branches, so the Items key never falls through to
                    // string conversion; a value that cannot be cast becomes null.
                    key.toValidName() == TrackingProperty.Items.value -> {
                        properties.putParcelableArray(key, value as? Array<Bundle>)
                    }

                    value is Float -> {
                        properties.putFloat(key, value)
                    }

                    value is String -> {
                        properties.putString(key, value)
                    }

                    value is Int -> {
                        properties.putInt(key, value)
                    }

                    value is Boolean -> {
                        properties.putBoolean(key, value)
                    }

                    value is List<*> -> {
                        properties.putString(key, value.joinToString(","))
                    }

                    value is Array<*> -> {
                        properties.putString(key, value.joinToString(","))
                    }

                    value is Map<*, *> -> {
                        val gson = Gson()
                        properties.putString(key, gson.toJson(value))
                    }
                }
            }
        } catch (exception: Exception) {
            reportException("Error converting properties with Firebase", exception)
        }
        return properties
    }

    /**
     * Only the Performance category matters here; any status other than Given turns collection
     * off.
     */
    private fun consentUpdated(category: ConsentCategory, value: ConsentCategoryGrantStatus) {
        if (category == ConsentCategory.Performance) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(value == ConsentCategoryGrantStatus.Given)
            logger.debug("FirebaseManager has Data Collection Enabled: $value")
        }
    }

    companion object {
        /**
         * Added to every event, screen view and user property update so those payloads can be told
         * apart as sent directly to Firebase.
         */
        const val DIRECT_FIREBASE_KEY = "direct_firebase"
        const val DIRECT_FIREBASE_VALUE = "True"
    }
}
