/*
 * Selectable option whose children nest further form fields, empty by default.
 */
package ch.tutti.data.model.dform

import java.io.Serializable

data class Option(
    val value: String,
    val label: String,
    val children: List<FormField> = emptyList(),
) : Serializable
