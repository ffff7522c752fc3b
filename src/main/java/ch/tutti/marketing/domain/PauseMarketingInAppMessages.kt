/*
 * Lets callers pause the marketing manager's in-app messages for a given lifecycle by invoking the
 * instance as a function.
 */
package ch.tutti.marketing.domain

import androidx.lifecycle.Lifecycle
import ch.tutti.marketing.MarketingManager

class PauseMarketingInAppMessages internal constructor(
    private val marketingManager: MarketingManager
) {

    operator fun invoke(lifecycle: Lifecycle) {
        marketingManager.pauseInAppMessages(lifecycle)
    }
}
