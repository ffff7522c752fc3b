/*
 * Implements LegacyApiProvider by building a TuttiApiNew from the injected language, session,
 * config, error-handling and request-queue dependencies.
 */
package ch.tutti.api

import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.SessionRepository
import ch.tutti.data.api.ApiConfigProvider
import com.android.volley.RequestQueue

internal class LegacyApiSource(
    languageManager: LanguageManager,
    sessionRepository: SessionRepository,
    apiConfigProvider: ApiConfigProvider,
    handleApiError: HandleApiError,
    requestQueue: RequestQueue,
) : LegacyApiProvider {

    /**
     * Created once at construction, so every read of api returns the same instance.
     */
    override val api: TuttiApiNew = TuttiApiNew(
        languageManager,
        sessionRepository,
        apiConfigProvider,
        handleApiError,
        requestQueue,
    )
}
