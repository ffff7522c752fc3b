/*
 * Collects a screen's properties and dispatchers; invoke builds one Screen from the name and
 * properties and hands it to each dispatcher in insertion order.
 */
package ch.tutti.analytics.screen

import ch.tutti.analytics.common.Name
import ch.tutti.analytics.common.PropertyName
import ch.tutti.analytics.common.PropertyValue
import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

class TrackAnalyticsScreen(private val name: Name) {
    /**
     * Keyed by name, so a repeated property name keeps only its last value.
     */
    internal val properties = HashMap<PropertyName, PropertyValue>()
    internal val dispatchers = ArrayList<AnalyticsDispatcher>()

    operator fun invoke() {
        val screen = Screen(name, properties)
        dispatchers.forEach { it.dispatch(screen) }
    }
}
