/*
 * Sends the stored survey token to the survey repository and, on success, stores the token it
 * returns in its place.
 */
package ch.tutti.srp.domain.usecases

import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.SurveyRepository

class RefreshSurvey(
    private val surveyRepository: SurveyRepository,
    private val preferencesRepository: PreferencesRepository,
) {
    suspend fun invoke(): Result<Unit> {
        val currentToken = preferencesRepository.getSurveyToken()
        val result = surveyRepository.refreshSurvey(currentToken)

        if (result.isSuccess) {
            preferencesRepository.setSurveyToken(result.getOrNull())
            return Result.success(Unit)
        }

        // Passes on the repository's own exception, using a plain Exception only when the failed
        // result carries none.
        return Result.failure(result.exceptionOrNull() ?: Exception())
    }
}
