/*
 * Wraps one named event and fills its property map by delegating to SegmentAdapter.mapEvent. Each
 * mapProperties overload replaces properties wholesale rather than merging. The overloads differ
 * only in whether an item goes along and which parameter map is passed: filter liParams, search
 * parameters or a given map.
 */
package ch.tutti.segment.models

import ch.tutti.api.models.shared.Item
import ch.tutti.data.model.search.Search
import ch.tutti.model.FilterStates
import ch.tutti.segment.adapter.SegmentAdapter

class SegmentEvent(
    private val segmentAdapter: SegmentAdapter,
    val name: String
) {
    /**
     * This is read only when a mapProperties overload runs, so set it beforehand.
     */
    var extraParams: Map<String, Any?>? = null
    var properties: Map<String, Any?> = mapOf()

    fun mapProperties() {
        properties = segmentAdapter.mapEvent(name, extraParams)
    }

    fun mapProperties(item: Item) {
        properties = segmentAdapter.mapEvent(name, item, extraParams)
    }

    fun mapProperties(filterStates: FilterStates) {
        properties = segmentAdapter.mapEvent(name, null, filterStates.liParams, extraParams)
    }

    fun mapProperties(item: Item, filterStates: FilterStates) {
        properties = segmentAdapter.mapEvent(name, item, filterStates.liParams, extraParams)
    }

    fun mapProperties(search: Search) {
        properties = segmentAdapter.mapEvent(name, null, search.parameters, extraParams)
    }

    fun mapProperties(item: Item, params: Map<String, String>) {
        properties = segmentAdapter.mapEvent(name, item, params, extraParams)
    }
}
