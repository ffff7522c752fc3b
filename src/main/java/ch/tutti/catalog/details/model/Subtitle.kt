/*
 * Data class pairing a subtitle value string with a separate highlight string.
 */
package ch.tutti.catalog.details.model

data class Subtitle(val value: String, val highlight: String)
