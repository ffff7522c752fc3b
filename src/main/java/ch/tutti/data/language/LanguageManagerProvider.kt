/*
 * Serves language, locale and time zone from stored preferences, for both the common_domain
 * LanguageManager interface and the local one.
 */
package ch.tutti.data.language

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.common_domain.repositories.PreferencesRepository
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.Flow

class LanguageManagerProvider(
    private val preferencesRepository: PreferencesRepository,
) : LanguageManager, ch.tutti.data.language.LanguageManager {

    /**
     * Bound once at construction, reusing the repository's flow as it is.
     */
    override val languageFlow: Flow<Language> = preferencesRepository.languageFlow

    override val language: String
        get() = preferencesRepository.getLanguage()

    /**
     * Built on every read from the current stored language code, so a changed preference shows up
     * on the next access.
     */
    override val locale: Locale
        get() = Locale(language)

    /**
     * Comes from the device default rather than from preferences.
     */
    override val timeZone: TimeZone
        get() = TimeZone.getDefault()
}
