package ch.tutti.subscriptions.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import ch.tutti.subscriptions.R
import ch.tutti.subscriptions.ui.purchase_success.PurchaseSuccessState

class SubscriptionsFragmentDirections private constructor() {
    private data class ActionSubscriptionsFragmentToPurchaseSuccessFragment(
        val purchaseSuccessState: PurchaseSuccessState,
    ) : NavDirections {
        override val actionId: Int = R.id.action_subscriptionsFragment_to_purchaseSuccessFragment

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("extra_state", purchaseSuccessState) }
    }

    companion object {
        fun actionSubscriptionsFragmentToPurchaseSuccessFragment(purchaseSuccessState: PurchaseSuccessState): NavDirections =
            ActionSubscriptionsFragmentToPurchaseSuccessFragment(purchaseSuccessState)
    }
}
