/*
 * Hands an incoming Firebase push message and its context to the marketing manager, and returns
 * the manager's answer.
 */
package ch.tutti.marketing.domain

import android.content.Context
import ch.tutti.marketing.MarketingManager
import com.google.firebase.messaging.RemoteMessage

class HandleMarketingPushMessage internal constructor(
    private val marketingManager: MarketingManager
) {

    /**
     * Returns the manager's Boolean unchanged, so callers can treat the instance as a function.
     */
    operator fun invoke(context: Context, message: RemoteMessage): Boolean {
        return marketingManager.handlePushMessage(context, message)
    }
}
