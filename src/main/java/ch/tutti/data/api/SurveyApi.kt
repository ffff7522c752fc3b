/*
 * Retrofit call fetching the survey to display, selected by a token query parameter.
 */
package ch.tutti.data.api

import ch.tutti.data.model.survey.SurveyDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SurveyApi {
    @GET("/v10/survey/display")
    suspend fun getSurvey(@Query(value = "token") token: String): Response<SurveyDTO>
}
