/*
 * Loads the remote config at startup, doing a full refresh only once per app version code. A
 * preference records the version code of the last successful refresh. If that code matches the
 * current one, only a fetch runs. Otherwise a refresh runs, and the preference is updated after
 * it. The work is subscribed on the io scheduler, and the outcome is logged without swallowing
 * errors.
 */
package ch.tutti.splash.domain

import ch.tutti.core.logging.createLogger
import ch.tutti.core.model.AppVersionCode
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.config.RemoteConfigRepository
import ch.tutti.data.preferences.Preferences

import io.reactivex.Completable
import io.reactivex.Single

import org.slf4j.Logger

/**
 * Domain class to load the remote config on the app startup.
 */
class LoadRemoteConfig(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val preferences: Preferences,
    private val getCurrentAppVersionCode: GetCurrentAppVersionCode,
    private val schedulers: AppSchedulers
) {
    private val logger: Logger = createLogger()

    operator fun invoke(): Completable {
        return checkForRemoteConfigAlreadyRefreshed()
            .flatMapCompletable { isConfigAlreadyRefreshed ->
                if (isConfigAlreadyRefreshed) {
                    remoteConfigRepository.fetchRemoteConfig()
                } else {
                    refreshRemoteConfig()
                }
            }
            .subscribeOn(schedulers.io)
            .doOnComplete {
                logger.debug("Remote config fetched")
            }
            .doOnError { e ->
                logger.error("Error fetching remote config", e)
            }
    }

    private fun checkForRemoteConfigAlreadyRefreshed(): Single<Boolean> {
        // The comparison runs at subscription time rather than when invoke is called, so each
        // subscription reads the stored code afresh.
        return Single.create { emitter ->
            val lastRemoteConfigRefreshAppVersionCode = lastRemoteConfigRefreshAppVersionCode
            val isConfigAlreadyRefreshed = getCurrentAppVersionCode() == lastRemoteConfigRefreshAppVersionCode
            emitter.onSuccess(isConfigAlreadyRefreshed)
        }
    }

    private val lastRemoteConfigRefreshAppVersionCode: AppVersionCode
        get() = preferences.lastRemoteConfigRefreshAppVersionCode

    private fun refreshRemoteConfig(): Completable {
        return remoteConfigRepository.refreshRemoteConfig()
            .doOnComplete {
                // This is written only after the refresh completes, so a failed refresh is tried
                // again on the next run. For example, a stored code of 5 against a current code of
                // 6 triggers a refresh, after which 6 is stored and later runs only fetch.
                preferences.lastRemoteConfigRefreshAppVersionCode = getCurrentAppVersionCode()
            }
    }
}
