/*
 * Gson-mapped tagging configuration: event and screen templates keyed by string, plus the
 * "write_key" value.
 */
package ch.tutti.segment.models

import com.google.gson.annotations.SerializedName

data class AndroidTagging(
    internal val events: Map<String, TaggingEventTemplate>,
    internal val screens: Map<String,
        TaggingScreenTemplate>,
    @SerializedName("write_key")
    internal val writeKey: WriteKey
)
