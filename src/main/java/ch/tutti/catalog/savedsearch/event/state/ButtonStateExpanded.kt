/*
 * Variant whose defaults show the button enabled and visible, with its text and icon and no
 * loading indicator.
 */
package ch.tutti.catalog.savedsearch.event.state

import ch.tutti.R

data class ButtonStateExpanded(
    override val textResId: Int = R.string.create_new_search_alert,
    override val iconResId: Int = R.drawable.ic_create_search_alert_black_24dp,
    override val isLoadingIndicatorVisible: Boolean = false,
    override val isButtonEnabled: Boolean = true,
    val isButtonVisible: Boolean = true
) : ButtonState()
