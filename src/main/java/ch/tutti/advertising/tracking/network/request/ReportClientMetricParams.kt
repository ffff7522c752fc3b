/*
 * Input for one metric report: the name and the properties that get copied into a ClientMetricDTO.
 */
package ch.tutti.advertising.tracking.network.request

data class ReportClientMetricParams(
    val name: String,
    val properties: Map<String, Any>,
)
