/*
 * Data class carrying a single boolean flag, showSmsOption, with value-based equality.
 */
package ch.tutti.catalog.details.model

data class ContactInfo(val showSmsOption: Boolean)
