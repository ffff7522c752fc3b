/*
 * Returns the stored language preference as a Language, falling back to GERMAN when createLanguage
 * yields null.
 */
package ch.tutti.ui.domain

import ch.tutti.data.model.ad.Language
import ch.tutti.data.model.ad.createLanguage
import ch.tutti.data.preferences.Preferences

class GetCurrentLanguage(private val preferences: Preferences) {

    operator fun invoke(): Language {
        return createLanguage(preferences.language) ?: Language.GERMAN
    }
}
