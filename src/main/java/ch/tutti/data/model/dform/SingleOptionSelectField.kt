/*
 * Form field offering a list of options to pick one from; Moshi reads the default from
 * default_value.
 */
package ch.tutti.data.model.dform

import com.squareup.moshi.Json

data class SingleOptionSelectField(
    override val key: String,
    val value: List<Option> = emptyList(),
    val label: String = "",
    @Json(name = "default_value") val defaultValue: Option? = null,
) : FormField(key = key)
