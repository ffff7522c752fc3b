/*
 * Describes one backend environment's URLs, host and API version; segmentKey is optional.
 */
package ch.tutti.data.environment

data class Environment(
    val name: String,
    val apiUrl: String,
    val serverUrl: String,
    val contentUrl: String,
    val host: String,
    val apiVersion: Int,
    val segmentKey: String = "",
)
