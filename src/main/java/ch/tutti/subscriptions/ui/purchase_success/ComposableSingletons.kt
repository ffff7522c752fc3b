/*
 * Holds two fixed composable lambdas that draw PurchaseSuccessScreen, lambda_1 in the
 * ALREADY_SUBSCRIBED state and lambda_2 in STATUS_OK, each with a finish callback that does
 * nothing.
 */
package ch.tutti.subscriptions.ui.purchase_success

import androidx.compose.runtime.Composable

object ComposableSingletons {
    internal val lambda_1: @Composable (() -> Unit) = {
        PurchaseSuccessScreen(
            screenState = PurchaseSuccessScreenState(
                purchaseFlowState = PurchaseSuccessState.ALREADY_SUBSCRIBED,
            ),
            finishPurchaseSuccess = {},
        )
    }

    internal val lambda_2: @Composable (() -> Unit) = {
        PurchaseSuccessScreen(
            screenState = PurchaseSuccessScreenState(
                purchaseFlowState = PurchaseSuccessState.STATUS_OK,
            ),
            finishPurchaseSuccess = {},
        )
    }
}
