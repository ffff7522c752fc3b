/*
 * Supplies the current language string, a flow of nullable Language values, and the locale and
 * time zone in use.
 */
package ch.tutti.common_domain.repositories

import ch.tutti.common_domain.entities.language.Language
import kotlinx.coroutines.flow.Flow
import java.util.Locale
import java.util.TimeZone

interface LanguageManager {
    val language: String
    val languageFlow: Flow<Language?>
    val locale: Locale
    val timeZone: TimeZone
}
