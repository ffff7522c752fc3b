/*
 * Gson model of integration flags read from capitalized JSON keys.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class TaggingIntegrations(
    @SerializedName("All")
    internal val all: Boolean,
    @SerializedName("Redshift")
    internal val redshift: Boolean
)
