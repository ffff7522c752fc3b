package ch.tutti.profile.ui

import android.text.Spannable
import ch.tutti.common_domain.entities.subscription.BillingManager
import ch.tutti.common_domain.entities.subscription.PlanId

/**
 * Either a displayable active subscription or none; title is pre-styled text.
 */
sealed class ProfileSubscriptionInfo {
    data class ActiveSubscription(
        val title: Spannable,
        val subtitle: String,
        val badgeUrl: String,
        val billing: BillingManager,
        val planId: PlanId,
    ) : ProfileSubscriptionInfo()

    object LackingSubscription : ProfileSubscriptionInfo()
}
