/*
 * Serializable holder for an interval filter's placeholder text, current value and limit, each of
 * which may be null.
 */
package ch.tutti.common_domain.entities

import java.io.Serializable

data class IntervalFilterField(
    val placeholder: String?,
    val value: Float?,
    val limit: Float?,
) : Serializable
