/*
 * Reads the ad filter labels and ad action labels from Android string resources once, when the
 * object is built, and keeps them as plain strings.
 */
package ch.tutti.catalog.myads.resources

import android.content.Context
import ch.tutti.R

class MyAdsResources(context: Context) {

    /**
     * Every label is read eagerly in the constructor, so a new instance is needed to reflect a
     * changed locale or configuration.
     */
    val filterActive: String = context.getString(R.string.MYADS_FILTER_ACTIVE)
    val filterPaused: String = context.getString(R.string.MYADS_FILTER_PAUSED)
    val filterPending: String = context.getString(R.string.MYADS_FILTER_PENDING)
    val filterExpired: String = context.getString(R.string.MYADS_FILTER_EXPIRED)

    val actionManage: String = context.getString(R.string.manage_ad)
    val actionRenew: String = context.getString(R.string.ad_option_renew)
    private val actionDeactivate: String = context.getString(R.string.ad_option_deactivate)
    val actionResume: String = context.getString(R.string.ad_option_activate)
    private val actionDelete: String = context.getString(R.string.ad_option_delete)
}
