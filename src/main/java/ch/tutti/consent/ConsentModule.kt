/*
 * Koin wiring for consent, appended to otConsentModule. The headless SDK and event listener
 * resolved below must be defined in a loaded module, or resolution fails when the manager is first
 * created.
 */
package ch.tutti.consent

import ch.tutti.consent.data.ConsentManager
import ch.tutti.consent.data.ConsentRepository
import ch.tutti.consent.di.otConsentModule
import ch.tutti.consent.domain.ConsentManagerImpl
import ch.tutti.consent.domain.ConsentRepositoryImpl
import ch.tutti.consent.domain.UpdateConsentGrantStatus
import ch.tutti.data.domain.language.GetCurrentLanguage
import com.onetrust.otpublishers.headless.Public.OTEventListener
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.koin.core.module.Module
import org.koin.dsl.module

public val consentModule: List<Module> = otConsentModule + module {
    // Single, so every consumer shares one manager and its event listener.
    single<ConsentManager> {
        ConsentManagerImpl(
            getCurrentLanguage = GetCurrentLanguage(get()),
            otPublishersHeadlessSDK = get<OTPublishersHeadlessSDK>(),
            otEventListener = get<OTEventListener>(),
        )
    }

    // A factory builds a new use case for each injection, and each one wraps the shared singleton
    // repository.
    factory<UpdateConsentGrantStatus> { UpdateConsentGrantStatus(get<ConsentRepository>()) }

    single<ConsentRepository> { ConsentRepositoryImpl() }
}
