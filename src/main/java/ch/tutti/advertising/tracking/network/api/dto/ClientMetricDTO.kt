/*
 * One metric to report: its name and a map of property values.
 */
package ch.tutti.advertising.tracking.network.api.dto

data class ClientMetricDTO(
    val name: String,
    val properties: Map<String, Any>,
)
