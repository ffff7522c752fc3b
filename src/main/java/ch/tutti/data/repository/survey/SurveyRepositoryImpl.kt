/*
 * Keeps the last fetched survey in a state flow that starts at null, and refreshes it by running
 * the injected network request.
 */
package ch.tutti.data.repository.survey

import ch.tutti.common_domain.entities.survey.Survey
import ch.tutti.common_domain.entities.survey.SurveyToken
import ch.tutti.common_domain.repositories.SurveyRepository
import ch.tutti.data.network.NetworkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class SurveyRepositoryImpl(
    private val getSurveyNetworkRequest: NetworkRequest<Survey?, GetSurveyParams>
) : SurveyRepository {

    private val _surveyFlow = MutableStateFlow<Survey?>(null)
    override val surveyFlow: Flow<Survey?> = _surveyFlow

    override suspend fun refreshSurvey(surveyToken: SurveyToken?): Result<SurveyToken?> {
        val params = GetSurveyParams(surveyToken)
        // Only a success updates the flow, and success(null) clears it. A failure leaves the
        // previous value in place and is returned as is.
        return getSurveyNetworkRequest.execute(params)
            .map { value ->
                _surveyFlow.value = value
                // Returns the fetched survey's token, not the one passed in.
                value?.token
            }
    }
}
