/*
 * Holds three text values in the fields de, fr and it, and equality compares all three.
 */
package ch.tutti.common_domain.entities

data class MultilingualTextConfig(
    val de: String,
    val fr: String,
    val it: String
)
