/*
 * Returns the survey repository's nullable survey flow as is, so collectors see exactly what that
 * repository emits.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.common_domain.entities.survey.Survey
import ch.tutti.common_domain.repositories.SurveyRepository
import kotlinx.coroutines.flow.Flow

class GetSurvey(
    private val surveyRepository: SurveyRepository,
) {

    operator fun invoke(): Flow<Survey?> {
        return surveyRepository.surveyFlow
    }
}
