/*
 * Title and message strings plus an optional SurveyLink that is null unless given.
 */
package ch.tutti.ai.events

import ch.tutti.common_domain.entities.adinsertion.SurveyLink

data class InternalState(val title: String, val message: String, val surveyLink: SurveyLink? = null)
