/*
 * Value type carrying a screen event name, compared by value.
 */
package ch.tutti.core

data class ScreenEvent(
    val name: String = ""
)
