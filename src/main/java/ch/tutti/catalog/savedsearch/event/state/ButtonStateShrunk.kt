/*
 * Visible but disabled variant with no text or icon (ids 0) that shows the loading indicator.
 */
package ch.tutti.catalog.savedsearch.event.state

data class ButtonStateShrunk(
    override val textResId: Int = 0,
    override val iconResId: Int = 0,
    override val isLoadingIndicatorVisible: Boolean = true,
    override val isButtonEnabled: Boolean = false,
    val isButtonVisible: Boolean = true
) : ButtonState()
