package ch.tutti.segment

import ch.tutti.analytics.segment.SegmentDispatcher

/**
 * [SegmentDispatcherProvider] is used to provide an instance of [SegmentDispatcher] so you can
 * send events to Segment.
 */
class SegmentDispatcherProvider(private val segmentManager: SegmentManager) {

    /**
     * The manager itself is returned as the dispatcher, so every caller shares the one instance.
     */
    fun getDispatcher(): SegmentDispatcher = segmentManager
}
