/*
 * Contract that implementers use to supply the current language string, Locale and TimeZone.
 */
package ch.tutti.data.language

import java.util.Locale
import java.util.TimeZone

interface LanguageManager {
    val language: String
    val locale: Locale
    val timeZone: TimeZone
}
