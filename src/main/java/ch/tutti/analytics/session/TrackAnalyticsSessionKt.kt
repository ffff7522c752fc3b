/*
 * Entry points for session tracking: each call builds a fresh TrackAnalyticsSession, lets init
 * register dispatchers through on, then sends login or logout to them.
 */
package ch.tutti.analytics.session

import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.dispatcher.AnalyticsDispatcher
import org.slf4j.LoggerFactory

fun trackSessionStarted(userIdentifier: UserIdentifier, init: TrackAnalyticsSession.() -> Unit) {
    try {
        // An Exception from init or from a dispatcher is logged and not rethrown to the caller.
        TrackAnalyticsSession().apply(init).trackLogin(userIdentifier)
    } catch (e: Exception) {
        LoggerFactory.getLogger(TrackAnalyticsSession::class.java).error("Failed to track session: $e")
    }
}

fun trackSessionEnded(init: TrackAnalyticsSession.() -> Unit) {
    try {
        TrackAnalyticsSession().apply(init).trackLogout()
    } catch (e: Exception) {
        LoggerFactory.getLogger(TrackAnalyticsSession::class.java).error("Failed to track session: $e")
    }
}

/**
 * If on is never called, the list stays empty and login or logout does nothing.
 */
fun TrackAnalyticsSession.on(vararg dispatcherProviders: AnalyticsDispatcher) {
    dispatcherProviders.forEach { dispatchers.add(it) }
}
