/*
 * Either an active subscription's ready-to-show title, billing subtitle, badge path and billing
 * manager, or a data-less marker meaning none.
 */
package ch.tutti.profile.model

import android.text.Spannable
import ch.tutti.data.model.subscription.BillingManager

sealed class ProfileSubscriptionInfo {
    data class ActiveSubscription(
        val title: Spannable,
        val subtitle: String,
        val badgeUrl: String,
        val billing: BillingManager,
    ) : ProfileSubscriptionInfo()

    object LackingSubscription : ProfileSubscriptionInfo()
}
