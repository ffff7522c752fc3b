/*
 * Maps lowercase code strings to Language values, returning null for null or unknown input.
 */
@file:JvmName("LanguageKt")

package ch.tutti.common_domain.entities.language

fun createLanguage(language: String?) =
    when (language) {
        "de" -> Language.GERMAN
        "it" -> Language.ITALIAN
        "fr" -> Language.FRENCH
        else -> null
    }

/**
 * Computed once on first access and always resolves to GERMAN.
 */
val defaultLanguage by lazy {
    createLanguage("de")
        ?: Language.GERMAN
}
