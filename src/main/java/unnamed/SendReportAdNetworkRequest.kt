/*
 * Sends an ad report through ReportAdApi and turns the HTTP response into a Result: the body's
 * message on success, or a failure built from the parsed error body. The request logic is a lambda
 * given to simpleNetworkRequest along with the connection checker, and the class gets its
 * NetworkRequest behaviour by delegating to the object that call returns. Field-level errors
 * become a ReportFormException keyed by parameter name, so callers can tell form problems apart
 * from general failures.
 */
package unnamed

import ch.tutti.ad_report.data.datasources.ReportAdApi
import ch.tutti.api.models.errors.ErrorBodyDto
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest
import com.squareup.moshi.Moshi

class SendReportAdNetworkRequest(
    private val api: ReportAdApi,
    private val moshi: Moshi,
    private val connectionChecker: ConnectionChecker
) :
    NetworkRequest<String, SendReportParams> by simpleNetworkRequest(
        { params ->
            // The form fields win over "item_id" when both carry the same key
            val reportData = mapOf("item_id" to params.adId) + params.fieldsMap
            /**
             * The ad id goes to the API twice, once inside the map and once as a separate
             * argument.
             */
            api.sendReport(reportData, params.adId).let { response ->
                if (!response.isSuccessful) {
                    if (response.errorBody() != null) {
                        val errorInput = response.errorBody()!!.source()
                        val error =
                            moshi.adapter(ErrorBodyDto::class.java).fromJson(errorInput)
                        // Failures are chosen in order: non-empty parameter errors, then the
                        // nested message, then the api message. Duplicate parameter names keep the
                        // last message.
                        return@let error?.parameters?.associate { it.parameter to it.message }
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                Result.failure(ReportFormException(it))
                            } ?: error?.message?.let {
                            Result.failure(Exception(it.message))
                        } ?: Result.failure(Exception(error?.api?.message))
                    } else {
                        // With no error body to parse, the HTTP status message becomes the failure
                        // text.
                        return@let Result.failure(Exception(response.message()))
                    }
                }

                response.body()?.let {
                    return@let Result.success(it.message)
                } ?: return@let Result.failure(Exception("Missing response body"))
            }
        },
        connectionChecker = connectionChecker
    )
