/*
 * Forwards a feed item's list index to the given display callback.
 */
package ch.tutti.srp.ui.compose

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.notifyFeedItemDisplayed(
    onFeedItemDisplayed: (Int) -> Unit,
    index: Int
) {
    onFeedItemDisplayed(index)
}
