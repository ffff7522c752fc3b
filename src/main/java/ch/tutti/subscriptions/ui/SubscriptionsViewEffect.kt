/*
 * Defines the closed set of one-off effects the subscriptions screen can receive as
 * ViewModelEffect values. Most cases are data-free singletons; two carry data.
 */
package ch.tutti.subscriptions.ui

import androidx.annotation.StringRes

import ch.tutti.common_domain.entities.billing.Purchase
import ch.tutti.ui.viewmodel.effect.ViewModelEffect

sealed class SubscriptionsViewEffect : ViewModelEffect {
    data object SubscriptionPurchaseSuccess : SubscriptionsViewEffect()
    data object ShowReVerificationLoading: SubscriptionsViewEffect()

    /**
     * Holds a string resource id rather than text, as the StringRes annotation enforces.
     */
    data class StateBarErrorMessage(
        @StringRes
        val stringResId: Int
    ) : SubscriptionsViewEffect()

    data object RequireAuthentication : SubscriptionsViewEffect()

    /**
     * Carries the Purchase this effect refers to.
     */
    data class VerificationNeeded(
        val purchase: Purchase
    ) : SubscriptionsViewEffect()

    data object SubscriptionAlreadyPurchased : SubscriptionsViewEffect()

    data object ShowNoInternetError : SubscriptionsViewEffect()
    data object ShowReVerificationError : SubscriptionsViewEffect()
}
