/*
 * Converts a survey DTO into a domain Survey.
 */
package ch.tutti.data.repository.survey

import ch.tutti.common_domain.entities.survey.Survey
import ch.tutti.common_domain.entities.survey.SurveyToken
import ch.tutti.data.model.survey.SurveyDTO

internal fun SurveyDTO.toDomain(): Survey? {
    // An empty url means no survey. An empty token becomes a null SurveyToken.
    if (url.isEmpty())
        return null
    else
        return Survey(token = token.takeIf { it.isNotEmpty() }?.let { SurveyToken(it) }, url = url)
}
