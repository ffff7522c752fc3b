/*
 * Holds the data of a GraphQL interval filter fragment: its input kind, current bounds, step,
 * unit, placeholders for the two input fields and shared description fields.
 */
package ch.tutti.catalog.fragment

import androidx.compose.runtime.internal.StabilityInferred
import com.apollographql.apollo3.api.Fragment

/**
 * Implements Apollo's Fragment.Data; intervalType and filterDescriptionFields are required, every
 * other field may be null.
 */
data class IntervalFilterFields(
    val __typename: String,
    val intervalType: IntervalType,
    val intervalValue: IntervalValue?,
    val step: Double?,
    val unit: String?,
    val minField: MinField?,
    val maxField: MaxField?,
    val filterDescriptionFields: FilterDescriptionFields,
) : Fragment.Data {
    @StabilityInferred(parameters = 1)
    data class MinField(
        val placeholder: String?,
    )

    @StabilityInferred(parameters = 1)
    data class MaxField(
        val placeholder: String?,
    )

    /**
     * Either bound can be null on its own.
     */
    @StabilityInferred(parameters = 1)
    data class IntervalValue(
        val min: Double?,
        val max: Double?,
    )

    /**
     * Callers check each nullable on-property to tell a text interval from a slider interval.
     */
    @StabilityInferred(parameters = 1)
    data class IntervalType(
        val __typename: String,
        val onListingIntervalTypeText: OnListingIntervalTypeText?,
        val onListingIntervalTypeSlider: OnListingIntervalTypeSlider?,
    )

    @StabilityInferred(parameters = 1)
    data class OnListingIntervalTypeText(
        val __typename: String,
        val intervalTypeTextFields: IntervalTypeTextFields,
    )

    @StabilityInferred(parameters = 1)
    data class OnListingIntervalTypeSlider(
        val __typename: String,
        val intervalTypeSliderFields: IntervalTypeSliderFields,
    )
}
