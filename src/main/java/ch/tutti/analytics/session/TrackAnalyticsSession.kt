/*
 * Holds the dispatchers for one session event and forwards login or logout to each in list order;
 * an exception stops the remaining ones.
 */
package ch.tutti.analytics.session

import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

class TrackAnalyticsSession {
    internal val dispatchers = mutableListOf<AnalyticsDispatcher>()

    internal fun trackLogin(userIdentifier: UserIdentifier) {
        dispatchers.forEach {
            it.login(userIdentifier)
        }
    }

    internal fun trackLogout() {
        dispatchers.forEach {
            it.logout()
        }
    }
}
