/*
 * Declares endpoints to fetch the available report reasons and to submit a conversation report.
 * Both return a Retrofit Response, so HTTP failures are checked by the caller rather than thrown.
 */
package ch.tutti.messaging.data.datasource.remote.services

import ch.tutti.messaging.data.model.dtos.ReportConversationRequestBody
import ch.tutti.messaging.data.model.dtos.ReportReasonsDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ReportConversationApi {

    @GET("messaging/report/reasons")
    suspend fun getReportReasons(): Response<ReportReasonsDTO>

    @POST("messaging/report")
    suspend fun report(@Body reportRequestBody: ReportConversationRequestBody): Response<Unit>
}
