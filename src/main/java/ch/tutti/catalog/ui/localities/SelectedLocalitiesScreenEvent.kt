/*
 * Defines one-off screen events, which are currently only search failures.
 */
package ch.tutti.catalog.ui.localities

internal sealed class SelectedLocalitiesScreenEvent {
    object SearchError : SelectedLocalitiesScreenEvent()
}
