/*
 * Retrofit interface that POSTs one metrics report as the request body to
 * clientmetrics/report-metric and returns the raw Response, whose body type is Unit.
 */
package ch.tutti.advertising.tracking.network.api

import ch.tutti.advertising.tracking.network.api.dto.ReportClientMetricsRequestDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ClientMetricsApi {
    @POST("clientmetrics/report-metric")
    suspend fun reportMetrics(
        @Body reportClientMetricsRequestDTO: ReportClientMetricsRequestDTO,
    ): Response<Unit>
}
