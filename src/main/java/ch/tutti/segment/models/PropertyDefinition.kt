/*
 * Describes a property: data type, documentation text, a fixed-values-only flag, and a value list
 * that may be null.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class PropertyDefinition(
    @SerializedName("data_type")
    internal val dataType: String,
    @SerializedName("_documentation")
    internal val documentation: String,
    @SerializedName("fixed_values_only")
    internal val fixedValuesOnly: Boolean,
    internal val values: List<String>?
)
