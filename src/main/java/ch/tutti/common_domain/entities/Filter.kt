/*
 * Serializable filter state with items, a result count and an optional search token; isReset tests
 * for no selections.
 */
package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.search.SearchToken
import ch.tutti.core.extensions.exhaustive
import java.io.Serializable

data class Filter(
    val items: List<FilterItem>,
    val totalResults: Int,
    val searchToken: SearchToken?
) : Serializable {

    /**
     * True only if every item is unset, so an empty list yields true; a pricing filter counts as
     * unset while freeOnly is null or false.
     */
    fun isReset(): Boolean {
        return this.items.all { item ->
            when (item) {
                is FilterItem.SelectableFilter.SingleSelectFilter -> item.selectedOption == null
                is FilterItem.SelectableFilter.MultiSelectFilter -> item.selectedOptions.isEmpty()
                is FilterItem.IntervalFilter.SliderIntervalFilter -> item.min.value == null && item.max.value == null
                is FilterItem.IntervalFilter.TextIntervalFilter -> item.min?.value == null && item.max?.value == null
                is FilterItem.PricingFilter -> item.value?.min == null && item.value?.max == null && item.value?.freeOnly != true
                is FilterItem.LocationFilter -> item.selectedLocalities.isEmpty()
            }.exhaustive
        }
    }

    companion object {
        /**
         * No items, so isReset() is true; the token is non-null and holds an empty value.
         */
        val EMPTY_FILTER = Filter(
            items = emptyList(),
            totalResults = 0,
            searchToken = SearchToken(
                value = ""
            )
        )
    }
}
