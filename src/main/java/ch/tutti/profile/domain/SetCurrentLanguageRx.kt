package ch.tutti.profile.domain

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.core.rx.AppSchedulers
import ch.tutti.data.ClearFilterConfig
import ch.tutti.data.RefreshFilterConfigRx
import ch.tutti.data.domain.push.RegisterDeviceTokenRx
import io.reactivex.Completable

class SetCurrentLanguageRx(
    private val preferencesRepository: PreferencesRepository,
    private val registerDeviceTokenRx: RegisterDeviceTokenRx,
    private val refreshFilterConfigRx: RefreshFilterConfigRx,
    private val clearFilterConfig: ClearFilterConfig,
    private val notifyFirebaseLanguageChange: NotifyFirebaseLanguageChange,
    private val schedulers: AppSchedulers,
) {

    /**
     * Steps run strictly in order and stop at the first error: the language is stored, filters are
     * cleared and refetched, then the device token and Firebase are updated. A failed token
     * registration, as for a guest, is skipped. A failure later leaves the new language already
     * saved.
     */
    operator fun invoke(language: Language): Completable {
        return Completable
            .fromAction {
                preferencesRepository.setLanguage(language.code)
            }
            .andThen(clearFilterConfig())
            .andThen(refreshFilterConfigRx())
            .andThen(registerDeviceTokenRx().onErrorComplete())
            .andThen(notifyFirebaseLanguageChange())
            .subscribeOn(schedulers.io)
    }
}
