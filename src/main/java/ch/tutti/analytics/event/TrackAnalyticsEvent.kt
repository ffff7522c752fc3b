/*
 * A small DSL for tracking analytics events: trackEvent creates a TrackAnalyticsEvent and runs the
 * init block, whose on and with extensions add dispatchers and properties to that object's list
 * and map, then invokes it to send one Event to each dispatcher in the order they were added.
 */
package ch.tutti.analytics.event

import ch.tutti.analytics.common.Name
import ch.tutti.analytics.common.Property
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.analytics.dispatcher.AnalyticsDispatcher
import ch.tutti.analytics.dsl.PropertyProvider
import org.slf4j.Logger
import org.slf4j.LoggerFactory

public class TrackAnalyticsEvent(private val name: Name) {
  /**
   * Keyed by name, so a later with for the same name overwrites the earlier value.
   */
  internal val properties: HashMap<PropertyName, PropertyValue> = hashMapOf()
  internal val dispatchers: ArrayList<AnalyticsDispatcher> = arrayListOf()

  public operator fun invoke() {
    val event = Event(name, properties)
    dispatchers.forEach { dispatcher ->
      dispatcher.dispatch(event)
    }
  }
}

/**
 * Any exception from the block, from building a property or from a dispatcher is logged rather
 * than thrown; a dispatcher that throws skips those after it, since all are called in one forEach.
 */
public fun trackEvent(name: Name, init: TrackAnalyticsEvent.() -> Unit) {
  try {
    val trackAnalyticsEvent = TrackAnalyticsEvent(name)
    trackAnalyticsEvent.init()
    trackAnalyticsEvent()
  } catch (e: Exception) {
    val logger: Logger = LoggerFactory.getLogger(TrackAnalyticsEvent::class.java)
    logger.error("Failed to track event: $e")
  }
}

/**
 * The provider runs at once, when registered, not at dispatch.
 */
public fun TrackAnalyticsEvent.on(dispatcherProvider: () -> AnalyticsDispatcher) {
  dispatchers.add(element = dispatcherProvider())
}

public fun TrackAnalyticsEvent.on(vararg dispatcherProviders: AnalyticsDispatcher) {
  dispatcherProviders.forEach { dispatcher -> dispatchers.add(dispatcher) }
}

public fun TrackAnalyticsEvent.with(input: List<Property>) {
  input.forEach { property -> with(property) }
}

public fun TrackAnalyticsEvent.with(vararg input: Property) {
  input.forEach { property -> with(property) }
}

public fun TrackAnalyticsEvent.with(input: Property) {
  properties[input.name] = input.value
}

public fun TrackAnalyticsEvent.with(init: PropertyProvider.() -> Unit) {
  val propertyProvider = PropertyProvider()
  propertyProvider.init()
  propertyProvider.build().let { input ->
    properties[input.name] = input.value
  }
}
