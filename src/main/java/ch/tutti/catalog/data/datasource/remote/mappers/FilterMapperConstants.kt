/*
 * Groups string constants naming the location, pricing, multi-select, single-select and interval
 * filter kinds, plus slider and text interval types.
 */
package ch.tutti.catalog.data.datasource.remote.mappers

object FilterMapperConstants {
    const val LOCATION_FILTER = "ListingLocationFilter"
    const val PRICING_FILTER = "ListingPricingFilter"
    const val MULTI_SELECT_FILTER = "ListingMultiSelectFilter"
    const val SINGLE_SELECT_FILTER = "ListingSingleSelectFilter"

    const val INTERVAL_FILTER = "ListingIntervalFilter"
    const val INTERVAL_TYPE_SLIDER = "ListingIntervalTypeSlider"
    const val INTERVAL_TYPE_TEXT = "ListingIntervalTypeText"

}
