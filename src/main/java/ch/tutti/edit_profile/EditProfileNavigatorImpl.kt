/*
 * Opens the subscription promotion screen by starting SubscriptionsActivity through the caller's
 * context. It builds the intent with SubscriptionsActivity.getIntent, using SUBSCRIPTION_PROMOTION
 * as the initial destination.
 */
package ch.tutti.edit_profile

import android.content.Context
import ch.tutti.subscriptions.ui.SubscriptionsActivity

class EditProfileNavigatorImpl : EditProfileNavigator {

    override fun openSubscriptionPromotionScreen(context: Context) {
        context.startActivity(
            SubscriptionsActivity.getIntent(
                context = context,
                initialDestination = SubscriptionsActivity.InitialDestination.SUBSCRIPTION_PROMOTION
            )
        )
    }

}
