/*
 * Enumerates the three supported languages, each paired with its two-letter code.
 */
package ch.tutti.common_domain.entities.language

import java.io.Serializable

enum class Language(val code: String) : Serializable {
    GERMAN(code = "de"),
    ITALIAN(code = "it"),
    FRENCH(code = "fr")
}
