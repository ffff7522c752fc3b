package ch.tutti.profile.domain.mapper

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import ch.tutti.R
import ch.tutti.common_domain.entities.subscription.Cycle
import ch.tutti.common_domain.entities.subscription.PlanId
import ch.tutti.common_domain.entities.subscription.Subscription
import ch.tutti.profile.ui.ProfileSubscriptionInfo
import ch.tutti.util.AssetsUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The account tab's version of profile/mapper/MapProfileSubscriptionInfo, on the domain
 * subscription and with the plan id the header needs.
 */
class MapProfileSubscriptionInfo(
    private val context: Context,
) {

    operator fun invoke(subscription: Subscription?): ProfileSubscriptionInfo {
        return when (subscription) {
            null -> ProfileSubscriptionInfo.LackingSubscription
            else -> ProfileSubscriptionInfo.ActiveSubscription(
                title = subscription.extractTitle(),
                subtitle = context.getString(R.string.next_billing_date, subscription.nextBillingDate()),
                badgeUrl = AssetsUtils.getAbsoluteBadgePath(subscription.plan.features.badge),
                billing = subscription.billingManager,
                planId = subscription.plan.id,
            )
        }
    }

    /**
     * Builds "plan, cycle" text with the plan name bolded.
     */
    private fun Subscription.extractTitle(): Spannable {
        val planName = when (plan.id) {
            PlanId.TUTTI_PRO -> context.getString(R.string.tutti_pro)
            PlanId.TUTTI_PLUS -> context.getString(R.string.tutti_plus)
            else -> ""
        }
        val cycleName = if (cycle == Cycle.YEARLY) {
            context.getString(R.string.yearly)
        } else {
            context.getString(R.string.monthly)
        }
        val title = context.getString(R.string.subscription_info_format, planName, cycleName)
        return SpannableString.valueOf(title).apply {
            setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, planName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /** "dd.MM.yyyy" of periodEnd ("yyyy-MM-dd'T'HH:mm:ss+01:00"), "" when it can't be read. */
    private fun Subscription.nextBillingDate(): String {
        if (periodEnd.isNotEmpty()) {
            try {
                val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
                    .parse(periodEnd.substring(0, 22) + periodEnd.substring(23))
                return SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(date!!)
            } catch (ignored: Exception) {
            }
        }
        return ""
    }
}
