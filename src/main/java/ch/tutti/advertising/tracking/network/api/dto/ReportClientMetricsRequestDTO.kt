/*
 * Request body that groups the metrics sent in one report.
 */
package ch.tutti.advertising.tracking.network.api.dto

data class ReportClientMetricsRequestDTO(
    val metrics: List<ClientMetricDTO>,
)
