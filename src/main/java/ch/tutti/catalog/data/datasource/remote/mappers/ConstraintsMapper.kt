/*
 * Builds the GraphQL ListingSearchConstraints input from a domain Filter, with one list for each
 * constraint kind. Each list picks the items of one subtype, maps them to the matching input type
 * and drops entries that would constrain nothing. Because map never returns null, every list field
 * is sent as present, even when it ends up empty. Nullable bounds become absent Optionals rather
 * than explicit nulls.
 */
package ch.tutti.catalog.data.datasource.remote.mappers

import ch.tutti.common_domain.entities.Filter
import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.core.extensions.exhaustive
import ch.tutti.graphql_tutti.type.ListingIntervalConstraint
import ch.tutti.graphql_tutti.type.ListingLocationConstraint
import ch.tutti.graphql_tutti.type.ListingPriceConstraint
import ch.tutti.graphql_tutti.type.ListingSearchConstraints
import ch.tutti.graphql_tutti.type.ListingStringConstraint

import com.apollographql.apollo3.api.Optional

fun Filter.buildConstraints(): ListingSearchConstraints = ListingSearchConstraints(
    intervals = Optional.presentIfNotNull(
        items
            .filterIsInstance<FilterItem.IntervalFilter>()
            .map {
                // Slider bounds are always present wrappers with nullable values, while text
                // bounds may be null themselves, so that branch needs the extra safe call.
                when (it) {
                    is FilterItem.IntervalFilter.SliderIntervalFilter -> {
                        ListingIntervalConstraint(
                            key = it.name,
                            max = Optional.presentIfNotNull(it.max.value?.toDouble()),
                            min = Optional.presentIfNotNull(it.min.value?.toDouble()),
                        )
                    }

                    is FilterItem.IntervalFilter.TextIntervalFilter -> {
                        ListingIntervalConstraint(
                            key = it.name,
                            max = Optional.presentIfNotNull(it.max?.value?.toDouble()),
                            min = Optional.presentIfNotNull(it.min?.value?.toDouble()),
                        )
                    }
                }
            }
            .filterNot {
                // An interval with neither bound is removed; min 100 with no max stays as a lower
                // bound only.
                it.max.getOrNull() == null && it.min.getOrNull() == null
            }
    ),
    locations = Optional.presentIfNotNull(
        items
            .filterIsInstance<FilterItem.LocationFilter>()
            .map {
                // Location filters are never dropped, even with no localities selected; only the
                // radius is left absent when unset.
                ListingLocationConstraint(
                    key = it.name,
                    localities = it.selectedLocalities.map { locality -> locality.localityId.value },
                    radius = Optional.presentIfNotNull(it.selectedRadius),
                )
            }
    ),
    prices = Optional.presentIfNotNull(
        items
            .filterIsInstance<FilterItem.PricingFilter>()
            .map {
                // A pricing filter without a value maps to freeOnly false with both bounds absent.
                ListingPriceConstraint(
                    key = it.name,
                    freeOnly = it.value?.freeOnly ?: false,
                    min = Optional.presentIfNotNull(it.value?.min?.toDouble()),
                    max = Optional.presentIfNotNull(it.value?.max?.toDouble()),
                )
            }
            .filterNot {
                // A price entry survives if it has either bound or asks for free items only. For
                // example, an entry with no value is removed, while freeOnly true with no bounds
                // is kept.
                it.max.getOrNull() == null && it.min.getOrNull() == null && it.freeOnly.not()
            }
    ),
    strings = Optional.presentIfNotNull(
        items
            .filterIsInstance<FilterItem.SelectableFilter>()
            .map {
                // A single-select filter becomes a one-element list, or an empty list when nothing
                // is selected, and the filter step after the map then removes that entry.
                ListingStringConstraint(
                    key = it.name,
                    value = when (it) {
                        is FilterItem.SelectableFilter.MultiSelectFilter -> it.selectedOptions
                        is FilterItem.SelectableFilter.SingleSelectFilter -> listOfNotNull(
                            it.selectedOption,
                        )
                    }.exhaustive,
                )
            }
            .filter { it.value.isNotEmpty() }
    ),
)
