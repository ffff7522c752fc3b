/*
 * Decides whether a collapsible banner may be requested for one placement, using two values read
 * once from the application meta-data under keys prefixed with the placement name.
 * canLoadCollapsibleBanner checks the position and the minimum delay against the time stored by
 * didRequestCollapsibleBanner, so callers must report each request for the delay to take effect.
 */
package com.taltator.addapptr.internal

import android.content.Context
import android.content.pm.PackageManager
import java.util.Date

class AdCollapsableBannerLoader(
        context: Context,
        placementName: String
) {
    enum class CollapsiblePosition(val value: String) {
        TOP("top"),
        BOTTOM("bottom")
    }

    /**
     * Null when the meta-data entry is missing, unreadable or neither "top" nor "bottom", and null
     * turns collapsible banners off.
     */
    val position: CollapsiblePosition?
    val minDelayInSeconds: Int
    /**
     * Epoch milliseconds of the last reported request; starting at 0 lets the first check pass as
     * soon as a position is set.
     */
    private var lastRequestTimeStamp: Long = 0

    init {
        this.position = getCollapsiblePositionFromMetaData(context, placementName)

        val minDelay = getMinDelayBetweenCollapsibleBannersInSecondsFromMetaData(
                context,
                placementName)
        // Default to 0 if someone didn't assign any value.
        this.minDelayInSeconds = minDelay ?: 0
    }

    fun canLoadCollapsibleBanner(): Boolean {
        // CASE 1: Collapsible banners are set as disabled.
        if (this.position == null) {
            return false
        }

        val currentTimeStamp = Date().time
        // The comparison below is strict: with a 30-second delay, a request at time t blocks
        // loading until more than 30000 ms have passed; with a delay of 0 at least 1 ms must still
        // pass.
        val timestampDifference = currentTimeStamp - lastRequestTimeStamp

        // CASE 2: Collapsible banners are enabled, but the min delay between 2 requests hasn't passed yet.
        return timestampDifference > this.minDelayInSeconds * 1000
    }

    fun didRequestCollapsibleBanner() {
        this.lastRequestTimeStamp = Date().time
    }

    private fun getCollapsiblePositionFromMetaData(
            context: Context,
            placementName: String
    ): CollapsiblePosition? {
        var result: CollapsiblePosition? = null
        try {
            val key = "${placementName}.collapsiblePosition"
            val ai = context.packageManager.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA)
            val positionAsString = ai.metaData.getString(key)
            if (positionAsString == CollapsiblePosition.TOP.value) {
                result = CollapsiblePosition.TOP
            } else if (positionAsString == CollapsiblePosition.BOTTOM.value) {
                result = CollapsiblePosition.BOTTOM
            }
        } catch (e: Exception) {
        }
        return result
    }

    private fun getMinDelayBetweenCollapsibleBannersInSecondsFromMetaData(
            context: Context,
            placementName: String
    ): Int? {
        var result: Int? = null
        try {
            val key = "${placementName}.minDelayBetweenCollapsibleBannersInSeconds"
            val ai = context.packageManager.getApplicationInfo(context.packageName,
                    PackageManager.GET_META_DATA)
            // Bundle.getInt yields 0 for a missing key, so null only comes from an exception, such
            // as the application having no meta-data.
            result = ai.metaData.getInt(key)
        } catch (e: Exception) {
        }
        return result
    }
}
