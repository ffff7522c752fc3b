/*
 * Fetches a survey from SurveyApi by token and maps a successful response to a domain Survey.
 * Execution is handed to a simpleNetworkRequest built from this lambda and the connection checker.
 */
package ch.tutti.data.repository.survey

import ch.tutti.common_domain.entities.survey.Survey
import ch.tutti.data.api.SurveyApi
import ch.tutti.data.network.ConnectionChecker
import ch.tutti.data.network.NetworkRequest
import ch.tutti.data.network.simpleNetworkRequest

class GetSurveyNetworkRequest(
    private val api: SurveyApi,
    private val connectionChecker: ConnectionChecker
) : NetworkRequest<Survey?, GetSurveyParams> {

    private val simpleRequest = simpleNetworkRequest<Survey?, GetSurveyParams>(
        lambda = { params ->
            val response = api.getSurvey(params.surveyToken?.value.orEmpty())
            if (response.isSuccessful)
                Result.success(response.body()?.toDomain())
            else
                Result.failure(Exception("${response.errorBody()}"))
        },
        connectionChecker = connectionChecker
    )

    override suspend fun execute(params: GetSurveyParams): Result<Survey?> = simpleRequest.execute(params)
}
