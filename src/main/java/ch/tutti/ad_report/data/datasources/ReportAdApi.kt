package ch.tutti.ad_report.data.datasources

import ch.tutti.api.models.forms.InputFieldsDto
import ch.tutti.dtos.ResponseMessageDto
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReportAdApi {

    @GET("config/report.json")
    suspend fun fetchConfig(): Response<InputFieldsDto>

    @FormUrlEncoded
    @POST("item/report.json")
    suspend fun sendReport(
        @FieldMap data: Map<String, String>,
        @Query("id") adId: String,
    ): Response<ResponseMessageDto>
}
