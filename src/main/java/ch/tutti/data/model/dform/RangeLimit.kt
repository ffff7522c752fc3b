/*
 * One optional numeric bound, with prefix and suffix text around it.
 */
package ch.tutti.data.model.dform

data class RangeLimit(
    val prefix: String = "",
    val suffix: String = "",
    val value: Double? = null,
)
