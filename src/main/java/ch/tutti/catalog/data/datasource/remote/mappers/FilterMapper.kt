/*
 * Converts GraphQL filter and category fragments into domain filter and category entities. Each
 * public extension on UpdateFiltersQuery.Filter or ListingsSearchResultFields.Filter hands its
 * FilterFields fragment to one private converter, so both query results share one mapping path.
 * Each converter reads one inline-fragment branch and returns null when the filter is of another
 * kind, so a caller can try the converters in turn until one matches. Missing flags become false,
 * missing lists become empty, missing units and typenames become "", and numbers are turned into
 * Float.
 */
package ch.tutti.catalog.data.datasource.remote.mappers

import ch.tutti.catalog.UpdateFiltersQuery
import ch.tutti.catalog.fragment.FilterFields
import ch.tutti.catalog.fragment.ListingsSearchResultFields
import ch.tutti.catalog.fragment.LocalityFields
import ch.tutti.catalog.fragment.MultiSelectFilterFields
import ch.tutti.catalog.fragment.SingleSelectFilterFields
import ch.tutti.common_domain.entities.FilterItem
import ch.tutti.common_domain.entities.IntervalFilterField
import ch.tutti.common_domain.entities.Locality
import ch.tutti.common_domain.entities.LocalityId
import ch.tutti.common_domain.entities.PricingFilterField
import ch.tutti.common_domain.entities.SelectOption
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ParentCategoryInfo

/**
 * Both source types expose the same FilterFields fragment, so this public pair and the pairs below
 * only unwrap it; a change to the mapping belongs in the private converter.
 */
fun UpdateFiltersQuery.Filter.asSingleSelectFilter(): FilterItem.SelectableFilter.SingleSelectFilter? =
    filterFields.asSingleSelectFilter()

fun ListingsSearchResultFields.Filter.asSingleSelectFilter(): FilterItem.SelectableFilter.SingleSelectFilter? =
    filterFields.asSingleSelectFilter()

private fun FilterFields.asSingleSelectFilter(): FilterItem.SelectableFilter.SingleSelectFilter? {
    // Returns null unless the single-select branch is present, which is how a caller learns this
    // filter is of another kind.
    val singleSelect = onListingSingleSelectFilter?.singleSelectFilterFields ?: return null
    val fields = singleSelect.filterDescriptionFields
    // A null list gives an empty list and null entries are dropped, so options [A, null, B] become
    // [A, B].
    val options = singleSelect.options?.mapNotNull { option ->
        option?.asSelectOption()
    } ?: emptyList()
    return FilterItem.SelectableFilter.SingleSelectFilter(
        name = fields.name,
        label = fields.label,
        disabled = fields.disabled ?: false,
        typename = singleSelect.__typename,
        options = options,
        inline = singleSelect.inline ?: false,
        placeholder = singleSelect.placeholder,
        selectedOption = singleSelect.selectedOption
    )
}

/**
 * The label falls back to the value, so an option with label null and value "red" shows "red".
 */
private fun SingleSelectFilterFields.Option.asSelectOption() = SelectOption(
    label = selectOptionFields.label ?: selectOptionFields.value,
    value = selectOptionFields.value
)

fun UpdateFiltersQuery.Filter.asMultiSelectFilter(): FilterItem.SelectableFilter.MultiSelectFilter? =
    filterFields.asMultiSelectFilter()

fun ListingsSearchResultFields.Filter.asMultiSelectFilter(): FilterItem.SelectableFilter.MultiSelectFilter? =
    filterFields.asMultiSelectFilter()

private fun FilterFields.asMultiSelectFilter(): FilterItem.SelectableFilter.MultiSelectFilter? {
    // Returns null unless the multi-select branch is present; a single-select filter never reaches
    // this point.
    val multiSelect = onListingMultiSelectFilter?.multiSelectFilterFields ?: return null
    val fields = multiSelect.filterDescriptionFields
    val options = multiSelect.options?.mapNotNull { option ->
        option?.asSelectOption()
    } ?: emptyList()
    return FilterItem.SelectableFilter.MultiSelectFilter(
        name = fields.name,
        label = fields.label,
        disabled = fields.disabled ?: false,
        typename = multiSelect.__typename,
        options = options,
        inline = multiSelect.inline ?: false,
        placeholder = multiSelect.placeholder,
        selectedOptions = multiSelect.selectedOptions?.filterNotNull() ?: emptyList()
    )
}

/**
 * Uses the same label fallback as the single-select version; it is repeated because the two option
 * types are separate generated classes.
 */
private fun MultiSelectFilterFields.Option.asSelectOption() = SelectOption(
    label = selectOptionFields.label ?: selectOptionFields.value,
    value = selectOptionFields.value
)

fun UpdateFiltersQuery.Filter.asIntervalFilter(): FilterItem.IntervalFilter? =
    filterFields.asIntervalFilter()

fun ListingsSearchResultFields.Filter.asIntervalFilter(): FilterItem.IntervalFilter? =
    filterFields.asIntervalFilter()

private fun FilterFields.asIntervalFilter(): FilterItem.IntervalFilter? {
    val interval = onListingIntervalFilter?.intervalFilterFields ?: return null
    val fields = interval.filterDescriptionFields

    // Dispatches on the interval type name, and any name other than the two handled here yields
    // null, so that filter is left out.
    return when (interval.intervalType.__typename) {
        "ListingIntervalTypeText" -> {
            // Text limits come from minLimit and maxLimit; if the text branch itself is absent
            // although the name matched, the typename becomes "" and both limits are null.
            FilterItem.IntervalFilter.TextIntervalFilter(
                name = fields.name,
                label = fields.label,
                disabled = fields.disabled ?: false,
                typename = interval.intervalType.onListingIntervalTypeText?.__typename ?: "",
                min = IntervalFilterField(
                    placeholder = interval.minField?.placeholder,
                    value = interval.intervalValue?.min?.toFloat(),
                    limit = interval.intervalType.onListingIntervalTypeText?.intervalTypeTextFields?.minLimit?.toFloat()
                ),
                max = IntervalFilterField(
                    placeholder = interval.maxField?.placeholder,
                    value = interval.intervalValue?.max?.toFloat(),
                    limit = interval.intervalType.onListingIntervalTypeText?.intervalTypeTextFields?.maxLimit?.toFloat()
                ),
                step = interval.step?.toFloat(),
                unit = interval.unit ?: ""
            )
        }

        "ListingIntervalTypeSlider" -> {
            // A slider filter is only built when a step is given
            interval.step?.let {
                // Here the step is known to be non-null. The lower and upper limits come from
                // sliderStart and sliderEnd rather than from the text limits.
                FilterItem.IntervalFilter.SliderIntervalFilter(
                    name = fields.name,
                    label = fields.label,
                    disabled = fields.disabled ?: false,
                    typename = interval.intervalType.onListingIntervalTypeSlider?.__typename
                        ?: "",
                    min = IntervalFilterField(
                        placeholder = interval.minField?.placeholder,
                        value = interval.intervalValue?.min?.toFloat(),
                        limit = interval.intervalType.onListingIntervalTypeSlider?.let { slider ->
                            slider.intervalTypeSliderFields?.sliderStart?.toFloat()
                        }
                    ),
                    max = IntervalFilterField(
                        placeholder = interval.maxField?.placeholder,
                        value = interval.intervalValue?.max?.toFloat(),
                        limit = interval.intervalType.onListingIntervalTypeSlider?.let { slider ->
                            slider.intervalTypeSliderFields?.sliderEnd?.toFloat()
                        }
                    ),
                    step = it.toFloat(),
                    unit = interval.unit ?: ""
                )
            }
        }

        else -> null
    }
}

fun UpdateFiltersQuery.Filter.asPricingFilter(): FilterItem.PricingFilter? =
    filterFields.asPricingFilter()

fun ListingsSearchResultFields.Filter.asPricingFilter(): FilterItem.PricingFilter? =
    filterFields.asPricingFilter()

private fun FilterFields.asPricingFilter(): FilterItem.PricingFilter? {
    // Returns null unless the pricing branch is present.
    val pricing = onListingPricingFilter?.pricingFilterFields ?: return null
    val fields = pricing.filterDescriptionFields
    return FilterItem.PricingFilter(
        name = fields.name,
        label = fields.label,
        disabled = fields.disabled ?: false,
        typename = pricing.__typename,
        value = pricing.pricingValue?.run {
            // Built only when a pricing value exists, otherwise value stays null. A missing
            // freeOnly counts as false, and min and max stay null when absent.
            PricingFilterField(
                freeOnly = freeOnly ?: false,
                min = min?.toFloat(),
                max = max?.toFloat()
            )
        },
        minHint = pricing.minField?.placeholder,
        maxHint = pricing.maxField?.placeholder
    )
}

fun UpdateFiltersQuery.Filter.asLocationFilter(): FilterItem.LocationFilter? =
    filterFields.asLocationFilter()

fun ListingsSearchResultFields.Filter.asLocationFilter(): FilterItem.LocationFilter? =
    filterFields.asLocationFilter()

private fun FilterFields.asLocationFilter(): FilterItem.LocationFilter? {
    // Returns null unless the location branch is present. The radius is passed through unchanged,
    // and is null when no location value is set.
    val location = onListingLocationFilter?.catalogLocationFilterFields ?: return null
    val fields = location.filterDescriptionFields

    return FilterItem.LocationFilter(
        name = fields.name,
        label = fields.label,
        disabled = fields.disabled ?: false,
        typename = location.__typename,
        placeholder = location.placeholder,
        selectedLocalities = location.locationValue?.selectedLocalities?.mapNotNull {
            // Entries with no locality fields are dropped, so only complete localities reach the
            // filter.
            it?.localityFields?.asLocality()
        } ?: emptyList(),
        selectedRadius = location.locationValue?.radius
    )
}

/**
 * A missing locality type becomes "".
 */
fun LocalityFields.asLocality() = Locality(
    localityId = LocalityId(this.localityID),
    name = this.name,
    type = this.localityType ?: "",
)

/**
 * The parent info is null when the category has no parent; otherwise it takes the parent's id and
 * label. Subcategories are not passed here.
 */
fun UpdateFiltersQuery.SuggestedCategory.toEntityObject(): Category =
    Category(
        id = CategoryId(categoryFields.categoryID),
        name = categoryFields.label,
        parentCategoryInfo = categoryFields.parent?.run {
            ParentCategoryInfo(parentId = CategoryId(categoryID), name = label)
        }
    )

/**
 * Unlike the suggested category, the subcategory list is set to empty explicitly, and the parent
 * is mapped the same way.
 */
fun UpdateFiltersQuery.SelectedCategory.toEntityObject(): Category =
    Category(
        id = CategoryId(categoryFields.categoryID),
        name = categoryFields.label,
        subcategories = emptyList(),
        parentCategoryInfo = categoryFields.parent?.run {
            ParentCategoryInfo(parentId = CategoryId(categoryID), name = label)
        }
    )
