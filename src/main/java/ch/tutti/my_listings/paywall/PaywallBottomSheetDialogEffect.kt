package ch.tutti.my_listings.paywall

import ch.tutti.ui.viewmodel.effect.ViewModelEffect

/**
 * Side effects for the paywall bottom sheet.
 */
sealed class PaywallBottomSheetDialogEffect : ViewModelEffect {
    /**
     * Side effect to open an email client with a pre-filled support email address.
     */
    data object EmailSupport : PaywallBottomSheetDialogEffect()
}
