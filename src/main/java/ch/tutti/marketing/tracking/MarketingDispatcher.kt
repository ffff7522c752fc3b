package ch.tutti.marketing.tracking

import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

/**
 * Analytics dispatcher for marketing; tracks screen views by their name.
 */
interface MarketingDispatcher : AnalyticsDispatcher
