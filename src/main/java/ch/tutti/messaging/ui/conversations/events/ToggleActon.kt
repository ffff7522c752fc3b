/*
 * The two directions an expand/collapse toggle can take.
 */
package ch.tutti.messaging.ui.conversations.events

enum class ToggleActon {
    EXPAND,
    COLLAPSE,
}
