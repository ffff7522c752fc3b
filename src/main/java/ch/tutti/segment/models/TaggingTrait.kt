/*
 * Describes one tagging trait read from JSON through Gson, with a data type, documentation text,
 * an obligatory flag and an optional map of nested traits.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class TaggingTrait(
    @SerializedName("data_type")
    internal val dataType: String,
    @SerializedName("_documentation")
    internal val documentation: String,
    internal val obligatory: Boolean,
    internal val value: Map<String, TaggingTrait>?
)
