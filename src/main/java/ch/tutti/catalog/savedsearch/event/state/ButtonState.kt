/*
 * Sealed set of button looks; each variant fixes icon, text, enabled flag and loading-indicator
 * visibility.
 */
package ch.tutti.catalog.savedsearch.event.state

sealed class ButtonState {
    abstract val iconResId: Int
    abstract val textResId: Int
    abstract val isButtonEnabled: Boolean
    abstract val isLoadingIndicatorVisible: Boolean
}
