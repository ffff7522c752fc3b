/*
 * Gson model of an event template; every field is nullable, so absent JSON keys stay null.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class TaggingEventTemplate(
    @SerializedName("_documentation")
    internal val documentation: String?,
    internal val integrations: TaggingIntegrations?,
    internal val properties: List<String>?
)
