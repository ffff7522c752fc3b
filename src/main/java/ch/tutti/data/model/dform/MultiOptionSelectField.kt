/*
 * Multi-select field where value lists the offered options and defaultValues, read from
 * default_value, holds the preselected set, both empty by default.
 */
package ch.tutti.data.model.dform

import com.squareup.moshi.Json

data class MultiOptionSelectField(
    override val key: String,
    val value: List<Option> = emptyList(),
    val label: String = "",
    @Json(name = "default_value") val defaultValues: Set<Option> = emptySet(),
) : FormField(key)
