/*
 * Marks Segment analytics dispatchers and adds no members to AnalyticsDispatcher.
 */
package ch.tutti.analytics.segment

import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

interface SegmentDispatcher : AnalyticsDispatcher
