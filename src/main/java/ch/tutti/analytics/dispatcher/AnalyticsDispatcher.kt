/*
 * Contract for an analytics backend: it receives events and screens, is set up with a coroutine
 * scope, and is told when a user logs in or out.
 */
package ch.tutti.analytics.dispatcher

import ch.tutti.analytics.common.UserIdentifier
import ch.tutti.analytics.event.Event
import ch.tutti.analytics.screen.Screen
import kotlinx.coroutines.CoroutineScope

public interface AnalyticsDispatcher {
  public fun dispatch(event: Event)
  public fun dispatch(screen: Screen)
  public fun setup(scope: CoroutineScope)
  public fun login(userIdentifier: UserIdentifier)
  public fun logout()
}
