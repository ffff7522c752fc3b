/*
 * Forwards analytics events, screens, login and logout to the BeagleNative SDK, and mirrors the
 * user's Targeting consent into the SDK's opt-in state. Call setup first: it initializes the SDK
 * and starts collecting consent grant-status changes in the caller's scope, so that subscription
 * lasts only as long as the scope. Event and screen dispatch merge the default tracking properties
 * with the item's own properties, unwrap keys and values to their raw values, sanitize the name,
 * and send the result through the same trackEvent call. Exceptions from the SDK are logged, not
 * rethrown.
 */
package ch.tutti.analytics.beagle

import android.content.Context
import ch.brivetro.digital.BeagleNative
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.screen.Screen
import ch.tutti.analytics.usecase.GetTrackingDefaultProperties
import ch.tutti.consent.data.ConsentCategory
import ch.tutti.consent.data.ConsentCategoryGrantStatus
import ch.tutti.consent.data.ConsentRepository
import ch.tutti.core.logging.createLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.slf4j.Logger

class BeagleManager(
    private val context: Context,
    private val consentRepository: ConsentRepository,
    private val getTrackingDefaultProperties: GetTrackingDefaultProperties,
) : BeagleDispatcher {
    private val logger: Logger = createLogger()

    override fun setup(scope: CoroutineScope) {
        BeagleNative.enableLogging(false)
        BeagleNative.setLogLvl(7)
        BeagleNative.initialize(context, "tutti")

        observeConsentChanged(scope)
    }

    private fun observeConsentChanged(scope: CoroutineScope) {
        // Each emission is split into category and status. Only Targeting changes have an effect,
        // and consentUpdated handles them.
        consentRepository.grantStatus.onEach { (category, status) ->
            consentUpdated(category, status)
        }.launchIn(scope)
    }

    override fun login(userIdentifier: UserIdentifier) {
        BeagleNative.setLoggedInUserId(userIdentifier.id.value, true)
    }

    override fun logout() {
        BeagleNative.logout()
    }

    override fun dispatch(event: Event) {
        // When a key appears in both maps, the event's value wins, because map plus keeps the
        // right-hand entry.
        val properties = (getTrackingDefaultProperties() + event.properties)
            .mapKeys { (key, _) -> key.value }
            .mapValues { (_, value) ->
                value.value
            }

        tagEvent(with(BeagleExtensions) { event.name.sanitize() }, properties)
    }

    override fun dispatch(screen: Screen) {
        val properties = (getTrackingDefaultProperties() + screen.properties)
            .mapKeys { (key, _) -> key.value }
            .mapValues { (_, value) ->
                value.value
            }

        // Screens go through the same trackEvent call as events. Only the logged error message
        // differs.
        tagScreen(with(BeagleExtensions) { screen.name.sanitize() }, properties)
    }

    private fun tagEvent(name: String, properties: Map<String, Any>) {
        // Catching here stops a failing SDK call from reaching the caller of dispatch.
        try {
            BeagleNative.getEventTracker().trackEvent(name, properties)
        } catch (ex: Exception) {
            reportException("BeagleManager: error tagging event.", ex)
        }
    }

    private fun tagScreen(name: String, properties: Map<String, Any>) {
        try {
            BeagleNative.getEventTracker().trackEvent(name, properties)
        } catch (ex: Exception) {
            reportException("BeagleManager: error tagging screen.", ex)
        }
    }

    private fun reportException(message: String, throwable: Throwable) {
        logger.error(message, throwable)
    }

    private fun consentUpdated(category: ConsentCategory, value: ConsentCategoryGrantStatus) {
        when (category) {
            ConsentCategory.Targeting -> {
                // Any status other than Given opts the SDK out, not only an explicit refusal.
                if (value == ConsentCategoryGrantStatus.Given) {
                    BeagleNative.optIn()
                } else {
                    BeagleNative.optOut()
                }
                logger.debug("BeagleNative is opted OUT of Targeting: ${BeagleNative.isOptedOut()}")
            }

            else -> {}
        }
    }

    companion object
}
