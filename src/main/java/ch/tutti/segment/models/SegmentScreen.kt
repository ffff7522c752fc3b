/*
 * Wraps one named screen and fills properties through SegmentAdapter, using mapScreen for single
 * screens and mapListScreen for paged lists. Each mapProperties call replaces the map rather than
 * adding to it.
 */
package ch.tutti.segment.models

import ch.tutti.api.models.shared.Item
import ch.tutti.model.FilterStates
import ch.tutti.segment.adapter.SegmentAdapter

class SegmentScreen(
    private val segmentAdapter: SegmentAdapter,
    val name: String
) {
    var properties: Map<String, Any?> = mapOf()

    fun mapProperties() {
        properties = segmentAdapter.mapScreen(name)
    }

    fun mapProperties(item: Item) {
        properties = segmentAdapter.mapScreen(name, item)
    }

    fun mapProperties(extraParams: Map<String, Any?>) {
        properties = segmentAdapter.mapScreen(name, extraParams = extraParams)
    }

    fun mapProperties(filterStates: FilterStates, page: Int, totalItemCount: Int, isBigImages: Boolean) {
        properties = segmentAdapter.mapListScreen(name, filterStates.liParams, page, totalItemCount, isBigImages)
    }

    /**
     * Always passes true for the big-images flag, whereas the FilterStates overload lets the
     * caller choose it.
     */
    fun mapProperties(params: Map<String, String>, page: Int, totalItemCount: Int) {
        properties = segmentAdapter.mapListScreen(name, params, page, totalItemCount, true)
    }
}
