/*
 * Pairs a display label with its text value, and equality compares both fields.
 */
package ch.tutti.pdp.ui.specs

public data class Specification(
    val label: String,
    val value: String,
)
