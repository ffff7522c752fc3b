/*
 * Gson model with the same nullable fields as TaggingEventTemplate, as a distinct type for
 * screens.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class TaggingScreenTemplate(
    @SerializedName("_documentation")
    internal val documentation: String?,
    internal val integrations: TaggingIntegrations?,
    internal val properties: List<String>?
)
