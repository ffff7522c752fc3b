/*
 * Sends advertising events to a client-metric network request in the background. setup must supply
 * a coroutine scope first; until then, dispatched events are logged and discarded. Each event
 * launches a coroutine that checks a remote-config flag, flattens the properties to raw keys and
 * values, runs the request and logs any failure. Login, logout and screen dispatch do nothing.
 */
package ch.tutti.advertising.tracking.dispatcher

import ch.tutti.advertising.tracking.network.request.ReportClientMetricParams
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.screen.Screen
import ch.tutti.common_domain.repositories.RemoteConfigRepository
import ch.tutti.core.logging.createLogger
import ch.tutti.data.network.NetworkRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.slf4j.Logger

class AdvertisingDispatcherImpl(
    private val reportClientMetricNetworkRequest: NetworkRequest<Unit, ReportClientMetricParams>,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AdvertisingDispatcher {

    private val logger: Logger by lazy { createLogger() }

    /**
     * Written by setup and read by dispatch. While null, every event is dropped.
     */
    private var scope: CoroutineScope? = null

    override fun dispatch(event: Event) {
        // The field is copied to a local so that the null check and the launch use the same scope.
        val eventScope = scope
        if (eventScope == null) {
            logger.error("Advertising dispatcher is not initialized, skipping dispatch of $event.")
            return
        }

        // Sends run in the scope passed to setup, so cancelling that scope cancels pending sends.
        eventScope.launch(defaultDispatcher) {
            // The flag is read per event, so a remote-config change affects later events without
            // another setup.
            if (!remoteConfigRepository.getTrackAdvertisingMetrics()) {
                logger.info("Tracking is not enabled via remote config, skipping dispatch of $event.")
                return@launch
            }

            val result = reportClientMetricNetworkRequest.execute(
                params = ReportClientMetricParams(
                    name = event.name.value,
                    properties = event.properties.sanitized().mapKeys { (key, _) ->
                        key.value
                    }.mapValues { (_, value) ->
                        value.value
                    },
                ),
            )

            // A failed request is only logged. The event is neither retried nor queued.
            if (result.isFailure) {
                logger.error("Could not dispatch advertising event $event: ", result.exceptionOrNull())
            }
        }
    }

    override fun login(userIdentifier: UserIdentifier) {
        // do nothing
    }

    override fun logout() {
        // do nothing
    }

    override fun dispatch(screen: Screen) {
        // do nothing
    }

    override fun setup(scope: CoroutineScope) {
        this.scope = scope
    }

    // Keeps only String and Int property values; everything else is logged and dropped
    private fun Map<PropertyName, PropertyValue>.sanitized() = filter { (propertyName, propertyValue) ->
        val isValueSupported = propertyValue.value is String || propertyValue.value is Int
        if (!isValueSupported) {
            logger.error(
                "Stripped $propertyName property because its value '$propertyValue' " +
                        "of type ${PropertyValue::class.java} is not supported",
            )
        }
        isValueSupported
    }
}
