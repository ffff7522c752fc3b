package ch.tutti.my_listings.paywall

import ch.tutti.core.view.events.ViewEvent

sealed class PaywallBottomSheetDialogEvent : ViewEvent {
    data class ContactButtonClicked(val text: String) : PaywallBottomSheetDialogEvent()
}
