/*
 * Marks an analytics dispatcher meant for advertising metric events.
 */
package ch.tutti.advertising.tracking.dispatcher

import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

interface AdvertisingDispatcher : AnalyticsDispatcher
