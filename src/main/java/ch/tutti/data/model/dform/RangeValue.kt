/*
 * Form field value for a range; either bound may be null.
 */
package ch.tutti.data.model.dform

data class RangeValue(
    val min: Double? = null,
    val max: Double? = null,
) : FormFieldValue()
