/*
 * Extends the analytics dispatcher contract with starting a campaign from an optional bundle.
 */
package ch.tutti.analytics.firebase

import android.os.Bundle
import ch.tutti.analytics.dispatcher.AnalyticsDispatcher

interface FirebaseDispatcher : AnalyticsDispatcher {
    fun startCampaign(campaignBundle: Bundle? = null)
}
