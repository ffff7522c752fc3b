/*
 * Holds the optional survey token passed to the get-survey network request.
 */
package ch.tutti.data.repository.survey

import ch.tutti.common_domain.entities.survey.SurveyToken

data class GetSurveyParams(
    val surveyToken: SurveyToken?
)
