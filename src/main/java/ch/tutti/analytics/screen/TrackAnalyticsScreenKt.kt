/*
 * Builder for screen tracking: trackScreen creates a TrackAnalyticsScreen, lets the init block
 * fill it through on and with, then invokes it once.
 */
package ch.tutti.analytics.screen

import ch.tutti.analytics.common.Name
import ch.tutti.analytics.common.Property
import ch.tutti.analytics.dispatcher.AnalyticsDispatcher
import ch.tutti.analytics.dsl.PropertyProvider
import org.slf4j.LoggerFactory

/**
 * An Exception from init or from any dispatcher is logged and not rethrown; dispatchers earlier in
 * the list have already received the screen.
 */
inline fun trackScreen(name: Name, init: TrackAnalyticsScreen.() -> Unit) {
    try {
        TrackAnalyticsScreen(name).apply(init).invoke()
    } catch (e: Exception) {
        LoggerFactory.getLogger(TrackAnalyticsScreen::class.java).error("Failed to track screen: $e")
    }
}

/**
 * The provider runs once, right away, while init executes.
 */
fun TrackAnalyticsScreen.on(dispatcherProvider: () -> AnalyticsDispatcher) {
    dispatchers.add(dispatcherProvider())
}

/**
 * Duplicates are not filtered, so a dispatcher passed twice receives the screen twice.
 */
fun TrackAnalyticsScreen.on(vararg dispatcherProviders: AnalyticsDispatcher) {
    dispatcherProviders.forEach { dispatchers.add(it) }
}

fun TrackAnalyticsScreen.with(input: List<Property>) {
    input.forEach { with(it) }
}

fun TrackAnalyticsScreen.with(vararg input: Property) {
    input.forEach { with(it) }
}

/**
 * For the same name, the later value wins: two properties named a with values 1 then 2 leave 2.
 */
fun TrackAnalyticsScreen.with(input: Property) {
    properties[input.name] = input.value
}

fun TrackAnalyticsScreen.with(init: PropertyProvider.() -> Unit) {
    PropertyProvider().apply(init).build().also { property ->
        properties[property.name] = property.value
    }
}
