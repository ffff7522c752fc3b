/*
 * Maps an optional Subscription to the ProfileSubscriptionInfo shown on the profile, resolving
 * localized strings through the Context. A null subscription becomes LackingSubscription.
 * Otherwise the badge asset path, a formatted next billing date subtitle, a partly bold title and
 * the subscription's billing manager are bundled into ActiveSubscription.
 */
package ch.tutti.profile.mapper

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import ch.tutti.R
import ch.tutti.data.model.subscription.Cycle
import ch.tutti.data.model.subscription.Subscription
import ch.tutti.profile.model.ProfileSubscriptionInfo
import ch.tutti.subscriptions.extensions.getName
import ch.tutti.subscriptions.extensions.nextBillingDate
import ch.tutti.util.AssetsUtils

class MapProfileSubscriptionInfo(
    private val context: Context,
) {

    operator fun invoke(subscription: Subscription?): ProfileSubscriptionInfo {
        return when (subscription) {
            null -> ProfileSubscriptionInfo.LackingSubscription
            else -> {
                val badgePath = AssetsUtils.getAbsoluteBadgePath(subscription.plan.features.badge)
                val billingText = context.getString(R.string.next_billing_date, subscription.nextBillingDate())
                val title = subscription.extractTitle()
                ProfileSubscriptionInfo.ActiveSubscription(
                    title = title,
                    subtitle = billingText,
                    badgeUrl = badgePath,
                    billing = subscription.billingManager,
                )
            }
        }
    }

    /**
     * Fills the format resource with the plan name and a cycle label; only YEARLY gets the yearly
     * label, and any other cycle is shown as monthly.
     */
    private fun Subscription.extractTitle(): Spannable {
        val planName = context.getString(getName())
        val cycleName = if (cycle == Cycle.YEARLY) {
            context.getString(R.string.yearly)
        } else {
            context.getString(R.string.monthly)
        }

        val title = context.getString(R.string.subscription_info_format, planName, cycleName)
        // Bolds characters 0 until planName.length, so the plan name is bolded only if the format
        // resource puts it first.
        return SpannableString.valueOf(title).apply {
            setSpan(
                StyleSpan(android.graphics.Typeface.BOLD),
                0,
                planName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )
        }
    }
}
