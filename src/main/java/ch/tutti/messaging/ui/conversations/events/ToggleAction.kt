/*
 * Names the two directions, expand or collapse, for a toggle.
 */
package ch.tutti.messaging.ui.conversations.events

enum class ToggleAction {
    EXPAND,
    COLLAPSE,
}
