/*
 * An area and its region; subareas default to an empty map.
 */
package ch.tutti.segment.models

data class LookupArea(
    internal val area: String,
    internal val region: String,
    internal val subareas: Map<String, String> = mapOf()
)
