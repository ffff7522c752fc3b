/*
 * Range field with required min and max limits and an optional value.
 */
package ch.tutti.data.model.dform

data class NumberRangeField(
    override val key: String,
    val label: String = "",
    val value: RangeValue? = null,
    val min: RangeLimit,
    val max: RangeLimit,
) : FormField(key)
