package ch.tutti.my_listings.paywall

import ch.tutti.my_listings.domain.MyListingsTracker
import ch.tutti.ui.viewmodel.BaseViewModel2

/**
 * The paywall sheet shown when activating a listing goes over the plan's limit: it is tracked
 * when shown, and the contact button leads to an e-mail to support.
 */
class PaywallBottomSheetViewModel(
    private val tracker: MyListingsTracker,
) : BaseViewModel2<PaywallBottomSheetDialogState, PaywallBottomSheetDialogEvent, PaywallBottomSheetDialogEffect>(
    initialState = PaywallBottomSheetDialogState,
) {
    init {
        tracker.trackPaywallShown()
    }

    override suspend fun handleViewEvent(event: PaywallBottomSheetDialogEvent) {
        when (event) {
            is PaywallBottomSheetDialogEvent.ContactButtonClicked -> {
                tracker.trackContactButtonClicked(event.text)
                onNewEffect(PaywallBottomSheetDialogEffect.EmailSupport)
            }
        }
    }
}
