/*
 * Marker interface that lets the Beagle dispatcher be injected apart from other
 * AnalyticsDispatcher implementations.
 */
package ch.tutti.analytics.beagle

import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

interface BeagleDispatcher : AnalyticsDispatcher
