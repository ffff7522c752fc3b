/*
 * Pairs a survey URL with a token that may be absent.
 */
package ch.tutti.common_domain.entities.survey

data class Survey(
    val token: SurveyToken?,
    val url: String
)
