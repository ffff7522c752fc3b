/*
 * Counts the constraints a filter applies: one for each selected option of a multi-select, one for
 * each single-select with a selection, and one for each slider with either bound set.
 */
package ch.tutti.catalog.domain.extensions

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterItem

fun Filter.numberOfConstraints(): Int {
    var constraints = 0
    items.filterIsInstance<FilterItem.SelectableFilter>().forEach { filter ->
        constraints += when (filter) {
            is FilterItem.SelectableFilter.MultiSelectFilter -> filter.selectedOptions.size
            is FilterItem.SelectableFilter.SingleSelectFilter -> if (filter.selectedOption != null) 1 else 0
        }
    }
    // A slider with both bounds set, say min 10 and max 50, still adds only 1.
    constraints += items.filterIsInstance<FilterItem.IntervalFilter.SliderIntervalFilter>().count { filter ->
        filter.min.value != null || filter.max.value != null
    }
    return constraints
}
