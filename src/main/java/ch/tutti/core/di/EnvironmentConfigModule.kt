/*
 * Registers one shared AndroidApiConfigProvider, built from the language manager and preferences,
 * and binds it so it can also be injected as ApiConfigProvider.
 */
package ch.tutti.core.di

import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PreferencesRepository
import ch.tutti.core.environment.AndroidApiConfigProvider
import ch.tutti.data.api.ApiConfigProvider
import org.koin.dsl.bind
import org.koin.dsl.module

val configModule = module {
    single { AndroidApiConfigProvider(get<LanguageManager>(), get<PreferencesRepository>()) } bind ApiConfigProvider::class
}
