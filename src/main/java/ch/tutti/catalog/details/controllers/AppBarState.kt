/*
 * Toolbar look states; IDLE serves only as the starting value.
 */
package ch.tutti.catalog.details.controllers

internal enum class AppBarState {
    IDLE,
    EXPANDED,
    COLLAPSED
}
