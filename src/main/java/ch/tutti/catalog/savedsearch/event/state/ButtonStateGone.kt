/*
 * Hidden, disabled variant; text and icon ids of 0 name no resource, and no loading indicator
 * shows.
 */
package ch.tutti.catalog.savedsearch.event.state

data class ButtonStateGone(
    override val textResId: Int = 0,
    override val iconResId: Int = 0,
    override val isLoadingIndicatorVisible: Boolean = false,
    override val isButtonEnabled: Boolean = false,
    val isButtonVisible: Boolean = false
) : ButtonState()
