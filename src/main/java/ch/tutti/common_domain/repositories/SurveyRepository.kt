/*
 * Exposes the current survey as a Flow. A refresh takes a nullable token and returns a nullable
 * token.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.survey.Survey
import ch.tutti.common_domain.entities.survey.SurveyToken
import kotlinx.coroutines.flow.Flow

interface SurveyRepository {
    val surveyFlow: Flow<Survey?>
    suspend fun refreshSurvey(surveyToken: SurveyToken?): Result<SurveyToken?>
}
