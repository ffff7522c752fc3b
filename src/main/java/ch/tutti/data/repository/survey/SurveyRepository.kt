package ch.tutti.data.repository.survey

import ch.tutti.data.model.survey.SurveyStatus
import io.reactivex.Single

interface SurveyRepository {
    /**
     * Returns the current [SurveyStatus]. The token of the returned status is stored and sent along
     * with further requests.
     */
    fun getSurveyInfo(): Single<SurveyStatus>
}
