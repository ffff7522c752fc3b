/*
 * Sends app events, screen views and push-token updates to the AppsFlyer SDK, and switches the SDK
 * on or off according to the user's Targeting consent. setup initializes and starts the SDK, then
 * launches three collectors that share the _isConsentGiven state: one writes Targeting grant
 * changes into it, one stops or resumes the SDK on each value, and one forwards the device token
 * while consent holds. The dispatch methods turn event and screen properties into plain maps and
 * log them through logEvent. The dispatch methods do not check consent themselves.
 */
package ch.tutti.analytics.appsflyer

import android.content.Context
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.screen.Screen
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentManager
import ch.tutti.consent.data.ConsentRepository
import ch.tutti.core.logging.createLogger
import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

private const val APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"

class AppsflyerManager(
    private val applicationContext: Context,
    private val consentRepository: ConsentRepository,
    private val notificationDeviceTokenRepository: NotificationDeviceTokenRepository,
    consentManager: ConsentManager,
) : AppsflyerDispatcher {

    /**
     * Starts from the consent manager's current answer, so the state is defined before the
     * repository emits anything. Being a StateFlow, it skips a value equal to the current one, so
     * repeated identical statuses cause no extra stop calls.
     */
    private val _isConsentGiven = MutableStateFlow(consentManager.hasConsentForTargeting())
    private val logger by lazy { createLogger() }

    override fun setup(scope: CoroutineScope) {

        // tutti.sdk.https.url (when set) points the SDK's hosts, https://{service}.{host}/..., at a local stand-in server's
        // https listener: the service name lands in the address's user part, so every service reaches the one host
        System.getProperty("tutti.sdk.https.url")?.let { AppsFlyerLib.getInstance().setHost("", "appsflyer@" + java.net.URI(it).rawAuthority) }

        // Initialize Apps Flyer
        AppsFlyerLib
            .getInstance()
            .init(APPSFLYER_DEV_KEY, null, applicationContext)

        AppsFlyerLib
            .getInstance()
            .start(applicationContext, APPSFLYER_DEV_KEY, object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    logger.debug("AppsFlyerRequestListener: Launch sent successfully, got 200 response code from server")
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    logger.warn("AppsFlyerRequestListener: Launch failed to be sent: \nError code: $errorCode\nError message: $errorMessage")
                }
            })

        AppsFlyerLib.getInstance().setDebugLog(false)

        // All three collectors are started with launchIn on this coroutine, so they run as its
        // children and are cancelled together with the caller's scope.
        scope.launch(Dispatchers.IO) {
            observeConsentChanged(this)
            observeConsentToOptInOptOut(this)
            observePushTokenChanges(this)
        }
    }

    /**
     * Observe consent changes and update targeting consent flow accordingly.
     */
    private fun observeConsentChanged(scope: CoroutineScope) {
        // Grant statuses for other categories are ignored. Any Targeting status other than Given
        // maps to false, which the next collector turns into a stopped SDK.
        consentRepository
            .grantStatus
            .filter { it.first == ConsentCategory.Targeting }
            .map { it.second == ConsentCategoryGrantStatus.Given }
            .onEach { _isConsentGiven.value = it }
            .launchIn(scope)
    }

    /**
     * Stops the SDK while targeting consent is missing and resumes it once consent is given.
     */
    private fun observeConsentToOptInOptOut(scope: CoroutineScope) {
        // A StateFlow delivers its current value at once, so the SDK is stopped or resumed as soon
        // as setup runs, not only on the first change.
        _isConsentGiven
            .onEach { isConsentGiven ->
                if (isConsentGiven) {
                    AppsFlyerLib.getInstance().stop(false, applicationContext)
                    logger.debug("AppsFlyer is opted IN for Targeting Cookies. Is AppsFlyer Stopped: ${AppsFlyerLib.getInstance().isStopped}")
                } else {
                    AppsFlyerLib.getInstance().stop(true, applicationContext)
                    logger.debug("AppsFlyer is opted OUT for Targeting CookiesIs AppsFlyer Stopped: ${AppsFlyerLib.getInstance().isStopped}")
                }
            }
            .launchIn(scope)
    }

    /**
     *  Observe push token changes and update the AppsFlyer uninstall token.
     */
    private fun observePushTokenChanges(scope: CoroutineScope) {
        // combine emits only after both flows have produced a value, then again whenever either
        // changes. If the token "abc" is already known and consent goes from false to true, "abc"
        // is sent again. Null tokens and emissions made without consent are dropped.
        combine(_isConsentGiven, notificationDeviceTokenRepository.getDeviceTokenFlow()) { consentFlow, tokenFlow ->
            consentFlow to tokenFlow
        }
            .filter { it.first } // Filter only if tracking is allowed
            .map { it.second }
            .filterNotNull()
            .onEach { fcmToken -> updateUninstallPushToken(fcmToken) }
            .launchIn(scope)
    }

    private fun updateUninstallPushToken(fcmToken: String) {
        // Errors are logged rather than rethrown, because an exception in onEach would end the
        // token collector for good.
        try {
            AppsFlyerLib
                .getInstance()
                .updateServerUninstallToken(applicationContext, fcmToken)
            logger.debug("AppsFlyer updated uninstall token $fcmToken")
        } catch (e: Exception) {
            logger.error("Error updating uninstall token.", e)
        }
    }

    override fun dispatch(event: Event) {
        // Keys and values are unwrapped from their wrapper types. If two keys unwrap to the same
        // string, associate keeps the later entry.
        val properties = event.properties.entries.associate { (key, value) -> key.value to value.value }
        tagEvent(
            name = event.name.value,
            properties = properties
        )
    }

    override fun dispatch(screen: Screen) {
        val properties = screen.properties.entries.associate { (key, value) -> key.value to value.value }
        tagScreen(
            name = screen.name.value,
            properties = properties
        )
    }

    // No user identifier is passed to AppsFlyer.
    override fun login(userIdentifier: UserIdentifier) {
    }

    /**
     * Like login, this sends nothing to the SDK.
     */
    override fun logout() {
    }

    private fun tagEvent(
        name: String,
        properties: Map<String, Any>
    ) {
        // The exception is caught here so that an SDK failure never reaches the code that
        // dispatched the event.
        try {
            AppsFlyerLib.getInstance().logEvent(applicationContext, name, properties)
        } catch (e: Exception) {
            logger.error("Error tagging event.", e)
        }
    }

    private fun tagScreen(
        name: String,
        properties: Map<String, Any>
    ) {
        try {
            // Screens are logged as ordinary SDK events under the screen's name, so they differ
            // from events only in the error message.
            AppsFlyerLib.getInstance().logEvent(applicationContext, name, properties)
        } catch (e: Exception) {
            logger.error("Error tagging screen.", e)
        }
    }


}
