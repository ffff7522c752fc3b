/*
 * User events sent to the phone options view model, which maps each one to the effect with the
 * same name.
 */
package ch.tutti.pdp.ui.phone

import ch.tutti.core.view.events.ViewEvent

sealed class PhoneOptionsEvent : ViewEvent {
    data object CallClicked : PhoneOptionsEvent()
    data object SmsClicked : PhoneOptionsEvent()
    data object Dismiss : PhoneOptionsEvent()
}
