/*
 * Reports a view of the ad list under the given screen name through SegmentManager.
 */
package ch.tutti.li.base.tracker

import ch.tutti.segment.SegmentManager

class AdsTrackerProvider(private val segmentManager: SegmentManager, private val screenName: String) {

    fun trackAdsList() {
        segmentManager.tagUnnamedView(screenName)
    }
}
