/*
 * Sends one client metric to the report endpoint and turns the HTTP response into a Kotlin Result.
 * The request logic is a lambda passed to simpleNetworkRequest along with connectionChecker. The
 * class implements NetworkRequest by delegating to the object that call returns. Each call wraps
 * the params' name and properties in a metrics list with a single element.
 */
package ch.tutti.advertising.tracking.network.request

import ch.tutti.advertising.tracking.network.api.ClientMetricsApi
import ch.tutti.advertising.tracking.network.api.dto.ClientMetricDTO
import ch.tutti.advertising.tracking.network.api.dto.ReportClientMetricsRequestDTO
import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.squareup.moshi.Moshi

class ReportClientMetricNetworkRequest(
    private val clientMetricsApi: ClientMetricsApi,
    private val connectionChecker: ConnectionChecker,
    private val moshi: Moshi,
) : NetworkRequest<Unit, ReportClientMetricParams> by simpleNetworkRequest(
    lambda = { params ->
        val request = ReportClientMetricsRequestDTO(
            metrics = listOf(
                ClientMetricDTO(name = params.name, properties = params.properties)
            )
        )
        val response = clientMetricsApi.reportMetrics(request)
        when {
            // Retrofit counts any 2xx status as successful, so the response body is not read.
            response.isSuccessful -> Result.success(Unit)
            // On a failed status with an error body, the body is parsed as ErrorBodyDto to choose
            // the failure message.
            response.errorBody() != null -> {
                // Parse the error body into ErrorBodyDto
                val errDto = try {
                    moshi.adapter(ErrorBodyDto::class.java)
                        .fromJson(response.errorBody()!!.source())
                } catch (e: Exception) {
                    // A body that fails to parse ends the lambda at once, returning a failure
                    // whose exception has no message.
                    return@simpleNetworkRequest Result.failure(Exception())
                }
                // Prefers the nested message.message text. If that is missing, it falls back to
                // api.message, which may also be null.
                Result.failure(
                    errDto?.message?.message?.let { Exception(it) }
                        ?: Exception(errDto?.api?.message)
                )
            }

            else -> Result.failure(Exception(response.message()))
        }
    },
    connectionChecker = connectionChecker,
)
