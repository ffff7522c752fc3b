/*
 * Fetches the survey status with the stored token and saves the returned token back to
 * preferences. It never emits an error: failures are logged and replaced with a default
 * SurveyStatus.
 */
package ch.tutti.data.repository.survey

import ch.tutti.core.logging.createLogger
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.api.SurveyApi
import ch.tutti.data.model.survey.SurveyStatus
import ch.tutti.data.preferences.Preferences
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import retrofit2.HttpException
import org.slf4j.Logger

internal class SurveyDataSource(
    private val api: SurveyApi,
    private val preferences: Preferences,
    private val schedulers: AppSchedulers
) : SurveyRepository {

    private val logger: Logger = createLogger()

    /**
     * doOnSuccess runs before onErrorReturnItem, so the default status from the fallback is never
     * written to preferences. An empty token from a successful call is written, though.
     */
    override fun getSurveyInfo(): Single<SurveyStatus> = rxSingle {
        // A successful response without a body gives an empty token and url, with shouldDisplay
        // set to false.
        val survey = api.getSurvey(preferences.surveyToken).let { if (it.isSuccessful) it.body() else throw HttpException(it) }
        // An empty url means there is no survey to show.
        SurveyStatus(token = survey?.token.orEmpty(), shouldDisplay = !survey?.url.isNullOrEmpty(), url = survey?.url.orEmpty())
    }
        .subscribeOn(schedulers.io)
        .doOnSuccess { status -> preferences.surveyToken = status.token }
        .doOnError { e -> logger.error("Error caught when trying to fetch the Survey status.", e) }
        .onErrorReturnItem(SurveyStatus())

}
