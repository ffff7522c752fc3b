/*
 * Holds one text for each language code de, fr and it, and all three are required.
 */
package ch.tutti.data.model.config

data class MultilingualTextConfig(
    val de: String,
    val fr: String,
    val it: String,
)
