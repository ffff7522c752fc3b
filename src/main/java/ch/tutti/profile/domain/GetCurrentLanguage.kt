/*
 * Reads the stored language when invoke is called, falls back to German if createLanguage returns
 * null, and emits the result through Single.just.
 */
package ch.tutti.profile.domain

import ch.tutti.data.model.ad.Language
import ch.tutti.data.model.ad.createLanguage
import ch.tutti.data.preferences.Preferences

import io.reactivex.Single

class GetCurrentLanguage(
    private val preferences: Preferences
) {

    operator fun invoke(): Single<Language> {
        val language = createLanguage(preferences.language) ?: Language.GERMAN
        return Single.just(language)
    }
}
