/*
 * Sets the wait between the last keystroke and starting a locality search.
 */
package ch.tutti.catalog.ui.localities

internal const val DEBOUNCE_SEARCH_MILLIS = 150L
