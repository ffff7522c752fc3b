/*
 * Matches codes exactly, so "DE", null or unknown codes all give null.
 */
package ch.tutti.data.model.ad

fun createLanguage(language: String?): Language? =
    when (language) {
        "de" -> Language.GERMAN
        "it" -> Language.ITALIAN
        "fr" -> Language.FRENCH
        else -> null
    }
