/*
 * Koin module that wires the push use cases, each as a factory, so every lookup builds a new
 * instance. RegisterDeviceToken draws its token reader and writer, both backed by
 * NotificationDeviceTokenRepository, plus the topic list and the profile, language and preference
 * dependencies from the container.
 */
package ch.tutti.data.domain.push

import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.common_domain.repositories.ProfileRepository
import ch.tutti.common_domain.usecases.DenyUnauthorized
import ch.tutti.data.repository.notification.NotificationDeviceTokenRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val pushModule: Module = module {
    factory<LoadSupportedTopics> { LoadSupportedTopics() }

    factory<RegisterDeviceToken> {
        RegisterDeviceToken(
            getDeviceToken = get<GetDeviceToken>(),
            updateDeviceToken = get<UpdateDeviceToken>(),
            denyUnauthorized = get<DenyUnauthorized>(),
            loadSupportedTopics = get<LoadSupportedTopics>(),
            profileRepository = get<ProfileRepository>(),
            languageManager = get<LanguageManager>(),
            preferencesRepository = get<PreferencesRepository>(),
        )
    }
    // The Rx wrapper gets its own fresh RegisterDeviceToken instead of sharing one.
    factory<RegisterDeviceTokenRx> {
        RegisterDeviceTokenRx(get<RegisterDeviceToken>())
    }

    // Both the bound type and its single dependency are inferred from the constructor here.
    factory { GetRegisteredDeviceToken(get()) }

    factory<GetDeviceToken> {
        GetDeviceToken(get<NotificationDeviceTokenRepository>())
    }

    factory<UpdateDeviceToken> {
        UpdateDeviceToken(get<NotificationDeviceTokenRepository>())
    }
}
