/*
 * Connects the app to the Emarsys marketing SDK and makes SDK setup, contact data, push tokens,
 * in-app messages and custom events depend on the user's targeting consent. setup starts two
 * collectors. One copies Targeting grant changes into a shared consent state flow. The other
 * reacts to that flow becoming true by resuming in-app messages or by initializing the SDK. A
 * successful initialization installs event handlers and launches more collectors, which combine
 * the consent flow with profile, account id and device token flows and then push data to the SDK
 * or clear it. Each SDK call sits in a try/catch that logs failures instead of throwing, and most
 * calls first check whether the SDK components are set up.
 */
package ch.tutti.marketing

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.repositories.PublicAccountIdRepository
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentManager
import ch.tutti.consent.data.ConsentRepository
import ch.tutti.core.logging.createLogger
import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository
import ch.tutti.marketing.provider.MarketingConfigProvider
import com.emarsys.Emarsys
import com.emarsys.di.isEmarsysComponentSetup
import com.emarsys.service.EmarsysFirebaseMessagingServiceUtils
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import org.slf4j.Logger

/**
 * Nothing runs until setup is called with a scope. Every collector started later is launched in
 * that same scope, so cancelling the scope stops them all.
 */
class MarketingManager(
    private val profileRepository: ProfileRepository,
    private val publicAccountIdRepository: PublicAccountIdRepository,
    private val notificationDeviceTokenRepository: NotificationDeviceTokenRepository,
    private val marketingConfigProvider: MarketingConfigProvider,
    private val consentRepository: ConsentRepository,
    consentManager: ConsentManager,
) {

    /**
     * Seeded from consentManager at construction, so trackEvent and resumeInApp have a value
     * before any grant status arrives. As a StateFlow it emits nothing when assigned an equal
     * value, so the init collector reruns only on a false-to-true change.
     */
    private val _isConsentGiven = MutableStateFlow(consentManager.hasConsentForTargeting())

    /**
     * Read from the SDK on every access rather than stored, so each check reflects the current
     * component state.
     */
    private val isSdkInitialized: Boolean
        get() = isEmarsysComponentSetup()

    private val logger: Logger by lazy { createLogger() }

    /**
     * Calling setup more than once launches duplicate collectors in the scope. Because
     * _isConsentGiven is a StateFlow, the init collector receives the current value on
     * subscription, so consent that is already given starts initialization at once.
     */
    fun setup(scope: CoroutineScope) {
        observeConsentChanges(scope)
        observeConsentStatusToInit(scope)
    }

    /**
     * Returns true only when the SDK is set up and its messaging utility reports the message as
     * handled. A false result covers the not-set-up, not-handled and exception cases alike.
     */
    fun handlePushMessage(context: Context, message: RemoteMessage): Boolean {
        var handled = false
        try {
            if (isSdkInitialized) {
                handled = EmarsysFirebaseMessagingServiceUtils.handleMessage(context, message)
            } else {
                logger.debug("Emarsys: ignore handling push notification because sdk is not setup")
            }
        } catch (e: Exception) {
            logger.error("Emarsys: handle push message occurs an Exception", e)
        }
        return handled
    }

    /**
     * Each call registers a new observer on the given lifecycle, and this class never removes it.
     */
    fun pauseInAppMessages(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                pauseInApp()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                resumeInApp()
            }
        })
    }

    /**
     * The event is dropped unless the SDK is set up and consent is currently given. The outcome
     * arrives asynchronously in a callback that only logs, so the caller never learns whether
     * delivery succeeded.
     */
    fun trackEvent(name: String, attributes: Map<String, String>) {
        try {
            if (isSdkInitialized && _isConsentGiven.value) {
                logger.debug("Emarsys: track event $name with attributes $attributes")
                Emarsys.trackCustomEvent(name, attributes) { e ->
                    if (e != null) logger.error("Emarsys: track event $name error: $e")
                    else logger.debug("Emarsys: track event $name success")
                }
            } else {
                logger.debug("Emarsys: track event $name is ignored because sdk is not setup or consent is not given")
            }
        } catch (e: Exception) {
            logger.error("Emarsys: track event $name occurs an Exception", e)
        }
    }

    /**
     * Only Targeting category updates pass the filter. Any status other than Given maps to false
     * and turns consent off for every consent-gated path in this class.
     */
    private fun observeConsentChanges(scope: CoroutineScope) {
        consentRepository.grantStatus
            .filter { (category, _) -> category == ConsentCategory.Targeting }
            .map { (_, status) -> status == ConsentCategoryGrantStatus.Given }
            .onEach { isConsentGiven ->
                _isConsentGiven.value = isConsentGiven
            }
            .launchIn(scope)
    }

    /**
     * Only true values pass the filter; false values still update the state. If initialization
     * fails, it is retried only after consent goes false and then true again, because the state
     * flow skips repeated equal values.
     */
    private fun observeConsentStatusToInit(scope: CoroutineScope) {
        _isConsentGiven
            .filter { isConsentGiven -> isConsentGiven }
            .onEach {
                if (isSdkInitialized) resumeInApp()
                else initializeSdk(scope)
            }
            .launchIn(scope)
    }

    /**
     * Launched only after a successful initialization, and combine waits until both flows have
     * emitted. The token is sent while consent is true and the token is non-null. Consent turning
     * false and back to true with the same token resends it. Tokens are cleared elsewhere, through
     * pauseAndClearAll.
     */
    private fun observePushTokenChanges(scope: CoroutineScope) {
        combine(
            _isConsentGiven,
            notificationDeviceTokenRepository.getDeviceTokenFlow()
        ) { isConsentGiven, token ->
            isConsentGiven to token
        }
            .filter { (isConsentGiven, _) -> isConsentGiven }
            .map { (_, token) -> token }
            .filterNotNull()
            .onEach { updatePushToken(it) }
            .launchIn(scope)
    }

    /**
     * The handlers and the three data collectors are installed only when Emarsys.setup returns
     * without throwing. On failure nothing is launched, so consent, profile, account id and token
     * changes are not forwarded until a later retry succeeds.
     */
    private fun initializeSdk(scope: CoroutineScope) {
        logger.debug("Emarsys: start initializing SDK")

        val isInitialized = initEmarsysSdk()
        if (isInitialized) {
            initEventHandlers()
            observeProfileChanges(scope)
            observePushTokenChanges(scope)
            observeToSetOrClearContact(scope)
        } else {
            logger.warn("Emarsys: initialize SDK failure")
        }
    }

    /**
     * The config is read from the provider at call time, and any exception from it or from setup
     * yields false.
     */
    private fun initEmarsysSdk(): Boolean {
        return try {
            val config = marketingConfigProvider.emarsysConfig
            Emarsys.setup(config)
            true
        } catch (e: Exception) {
            logger.error("Emarsys: setup SDK occurs an Exception", e)
            false
        }
    }

    /**
     * Push notification events and in-app events both route to handleEvent, so a deep link behaves
     * the same from either source. If setting the push handler throws, the in-app handler is not
     * set.
     */
    private fun initEventHandlers() {
        try {
            Emarsys.getPush().notificationEventHandler = { context, eventName, payload ->
                handleEvent(context, eventName, payload)
            }
            Emarsys.getInApp().eventHandler = { context, eventName, payload ->
                handleEvent(context, eventName, payload)
            }
        } catch (e: Exception) {
            logger.error("Emarsys: set event handlers occurs an Exception", e)
        }
    }

    /**
     * Each consent and account id pair selects one case. Without consent, in-app messages are
     * paused and the contact and push token are cleared. With consent and a null or empty id, only
     * the contact is cleared. With consent and an id, that id is set as the contact. For example,
     * (true, null) clears the contact, while (false, "abc") still clears everything.
     */
    private fun observeToSetOrClearContact(scope: CoroutineScope) {
        combine(
            _isConsentGiven,
            publicAccountIdRepository.paIdFlow
        ) { isConsentGiven, publicAccountId -> isConsentGiven to publicAccountId }
            .onEach { (isConsentGiven, publicAccountId) ->
                logger.debug("Emarsys: publicAccountId = $publicAccountId; isConsentGiven = $isConsentGiven")

                if (!isConsentGiven) {
                    pauseAndClearAll()
                } else if (publicAccountId.isNullOrEmpty()) {
                    clearContact()
                } else {
                    setCustomerContact(publicAccountId)
                }
            }
            .launchIn(scope)
    }

    /**
     * Profile fields are pushed only when consent is given and a profile exists. No field is
     * cleared here when either condition is missing.
     */
    private fun observeProfileChanges(scope: CoroutineScope) {
        combine(
            _isConsentGiven,
            profileRepository.myProfileFlow
        ) { isConsentGiven, profile -> isConsentGiven to profile }
            .onEach { (isConsentGiven, profile) ->
                logger.debug("Emarsys: profile = $profile; isConsentGiven = $isConsentGiven")

                // The three calls are issued one after another without waiting for earlier
                // callbacks. An empty email, phone or name is skipped inside setContactFieldValue.
                if (isConsentGiven && profile != null) {
                    setContactFieldValue(CONTACT_FIELD_EMAIL, profile.email)
                    setContactFieldValue(CONTACT_FIELD_PHONE, profile.phone.phoneNumber)
                    setContactFieldValue(CONTACT_FIELD_NAME, profile.name)
                }
            }
            .launchIn(scope)
    }

    /**
     * The callback only logs, so a failed token update is not retried here. It is resent only when
     * the combined flow emits again.
     */
    private fun updatePushToken(token: String) {
        try {
            if (isSdkInitialized) {
                Emarsys.getPush().setPushToken(token) { error ->
                    if (error != null) {
                        logger.error("Emarsys: update push token error: $error")
                    } else {
                        logger.debug("Emarsys: update push token success: $token")
                    }
                }
            } else {
                logger.debug("Emarsys: update push token is ignored because sdk is not setup")
            }
        } catch (e: Exception) {
            logger.error("Emarsys: update push token occurs an Exception", e)
        }
    }

    private fun setCustomerContact(publicAccountId: String) {
        setContactFieldValue(CONTACT_FIELD_PUBLIC_ACCOUNT_ID, publicAccountId)
    }

    /**
     * An empty value and an SDK that is not set up both count as success without any SDK call.
     * onError fires for an error reported by the SDK or for a thrown exception. Every caller in
     * this class uses the default no-op callbacks.
     */
    private fun setContactFieldValue(
        id: Int,
        value: String,
        onSuccess: () -> Unit = {},
        onError: (Throwable) -> Unit = {},
    ) {
        if (value.isEmpty()) {
            logger.debug("Emarsys: value of id $id is empty, ignore it")
            onSuccess()
            return
        }
        try {
            if (isSdkInitialized) {
                Emarsys.setContact(
                    id,
                    value,
                ) { throwable ->
                    if (throwable != null) {
                        logger.error("Emarsys: set field value error", throwable)
                        onError(throwable)
                    } else {
                        logger.debug("Emarsys: set field value success $id:$value")
                        onSuccess()
                    }
                }
            } else {
                logger.debug("Emarsys: set contact field $id:$value is ignored because sdk is not setup")
                onSuccess()
            }
        } catch (e: Exception) {
            logger.error("Emarsys: set field value occurs an Exception", e)
            onError(e)
        }
    }

    /**
     * Runs when consent is withdrawn. Each step catches its own exceptions, so a failure in one
     * does not stop the others.
     */
    private fun pauseAndClearAll() {
        pauseInApp()
        clearContact()
        clearPushToken()
    }

    /**
     * Like setContactFieldValue, this treats an SDK that is not set up as success rather than as
     * an error.
     */
    private fun clearContact(onSuccess: () -> Unit = {}, onError: (Throwable) -> Unit = {}) {
        try {
            if (isSdkInitialized) {
                Emarsys.clearContact { throwable ->
                    if (throwable != null) {
                        logger.error("Emarsys: clear contact error", throwable)
                        onError(throwable)
                    } else {
                        logger.debug("Emarsys: clear contact success")
                        onSuccess()
                    }
                }
            } else {
                logger.debug("Emarsys: clear contact is ignored because sdk is not setup")
                onSuccess()
            }
        } catch (e: Exception) {
            logger.error("Emarsys: clear contact occurs an Exception", e)
            onError(e)
        }
    }

    /**
     * The callback only logs, and an SDK that is not set up is simply skipped.
     */
    private fun clearPushToken() {
        try {
            if (isSdkInitialized) {
                Emarsys.getPush().clearPushToken { error ->
                    if (error != null) {
                        logger.error("Emarsys: clear push token error: $error")
                    } else {
                        logger.debug("Emarsys: clear push token success")
                    }
                }
            } else {
                logger.debug("Emarsys: clear push token is ignored because sdk is not setup")
            }
        } catch (e: Exception) {
            logger.error("Emarsys: clear push token occurs an Exception", e)
        }
    }

    /**
     * Unlike resumeInApp, pausing depends only on SDK state and ignores consent.
     */
    private fun pauseInApp() {
        try {
            if (isSdkInitialized) {
                logger.debug("Emarsys: pause In-App Messages")
                Emarsys.getInApp().pause()
            } else {
                logger.debug("Emarsys: pause In-App Messages is ignored because sdk is not setup")
            }
        } catch (e: Exception) {
            logger.error("Emarsys: pause In-App Messages occurs an Exception", e)
        }
    }

    /**
     * Consent is read from the current state value, so a resume request after withdrawal does
     * nothing.
     */
    private fun resumeInApp() {
        try {
            val isTargetingConsentGiven = _isConsentGiven.value

            if (isSdkInitialized && isTargetingConsentGiven) {
                logger.debug("Emarsys: resume In-App Messages")
                Emarsys.getInApp().resume()
            } else {
                logger.debug("Emarsys: resume In-App Messages is ignored because sdk is not setup or consent is not given")
            }
        } catch (e: Exception) {
            logger.error("Emarsys: resume In-App Messages occurs an Exception", e)
        }
    }

    /**
     * Only DeepLink events act. The payload's url becomes the data of the app's launcher intent. A
     * different event name, a missing or empty url, or a package without a launcher intent is
     * logged and dropped.
     */
    private fun handleEvent(context: Context, eventName: String, payload: JSONObject?) {
        try {
            when (eventName) {
                "DeepLink" -> {
                    val linkUrl = payload?.extractUrl()
                    if (linkUrl.isNullOrEmpty()) {
                        logger.warn("Emarsys: event's url in payload is null or empty")
                        return
                    }
                    val intent = context.launcherIntent()
                    if (intent == null) {
                        logger.warn("Emarsys: can't get Launcher Intent from current context $context")
                        return
                    }
                    intent.data = Uri.parse(linkUrl)
                    // On Android, CLEAR_TASK only takes effect together with NEW_TASK, and it
                    // finishes the activities of the existing task before the launcher activity
                    // starts with the url.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                    logger.debug("Emarsys: launch deeplink event with url:$linkUrl")
                    context.startActivity(intent)
                }

                else -> {
                    logger.warn("Emarsys: unhandled push notification event name $eventName")
                }
            }
        } catch (e: Exception) {
            logger.error("Emarsys: handle marketing event occurs an Exception", e)
        }
    }

    /**
     * Returns null when the package declares no launcher activity, which handleEvent treats as a
     * reason to drop the event.
     */
    private fun Context.launcherIntent(): Intent? =
        packageManager.getLaunchIntentForPackage(packageName)

    /**
     * optString returns the given empty default for a missing key, and ifEmpty maps it to null, so
     * a missing url and an empty url both give null.
     */
    private fun JSONObject.extractUrl(): String? = optString("url", "").ifEmpty { null }

    companion object {
        // Emarsys contact field ids
        private const val CONTACT_FIELD_EMAIL = 3
        private const val CONTACT_FIELD_PHONE = 15
        private const val CONTACT_FIELD_PUBLIC_ACCOUNT_ID = 1714
        private const val CONTACT_FIELD_NAME = 1715
    }
}
