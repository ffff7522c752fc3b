/*
 * Marker interface that sets the Appsflyer dispatcher apart from other AnalyticsDispatcher
 * implementations.
 */
package ch.tutti.analytics.appsflyer

import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

interface AppsflyerDispatcher : AnalyticsDispatcher
