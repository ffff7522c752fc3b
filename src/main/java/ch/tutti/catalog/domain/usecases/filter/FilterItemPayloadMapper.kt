/*
 * Serialises a filter item into a JSON tracking payload with Moshi. The item's name and typename
 * are kept, and its current value is reduced to a list of strings that depends on the item type.
 * Blank entries are dropped before the list is written.
 */
package ch.tutti.catalog.domain.usecases.filter

import ch.tutti.common_domain.entities.FilterItem
import com.squareup.moshi.Moshi

class FilterItemPayloadMapper(
    private val moshi: Moshi,
) {
    operator fun invoke(filterItem: FilterItem): String {
        val trackingPayload = FilterTrackingPayload(
            name = filterItem.name,
            value = filterItem.extractTrackingValue(),
            typename = filterItem.typename
        )

        val adapter = moshi.adapter(FilterTrackingPayload::class.java)
        return adapter.toJson(trackingPayload)
    }
}

private fun FilterItem.extractTrackingValue(): List<String> =
    when (this) {
        is FilterItem.IntervalFilter.SliderIntervalFilter -> {
            listOf(min.value.toString(), max.value.toString())
        }

        is FilterItem.IntervalFilter.TextIntervalFilter -> {
            listOf(
                min?.value.toString(),
                max?.value.toString()
            )
        }

        is FilterItem.LocationFilter -> {
            // Locality names are joined with a comma, so two localities A and B with radius 10
            // give "A, B" and "10". With no localities and no radius, both entries are empty.
            listOf(
                selectedLocalities.joinToString(", ") { it.name },
                selectedRadius?.toString().orEmpty()
            )
        }

        is FilterItem.PricingFilter -> {
            listOf(
                value?.min.toString(),
                value?.max.toString()
            )
        }

        is FilterItem.SelectableFilter.MultiSelectFilter -> {
            selectedOptions
        }

        is FilterItem.SelectableFilter.SingleSelectFilter -> {
            listOf(selectedOption.orEmpty())
        }
    }.filter { it.isNotBlank() }
