/*
 * The three ad languages, each paired with its two-letter lowercase code.
 */
package ch.tutti.data.model.ad

enum class Language(val code: String) {
    GERMAN("de"), ITALIAN("it"), FRENCH("fr")
}
