/*
 * Formats a subscription's billing-period end for display and maps its plan id to a string
 * resource for the plan name. Both are extension functions on Subscription and read only its own
 * fields.
 */
package ch.tutti.subscriptions.extensions

import androidx.annotation.StringRes
import ch.tutti.R
import ch.tutti.data.model.subscription.PlanId
import ch.tutti.data.model.subscription.Subscription
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Returns periodEnd as dd.MM.yyyy, or an empty string if periodEnd is empty or cannot be parsed.
 */
fun Subscription.nextBillingDate(): String {
    if (periodEnd.isNotEmpty()) {
        val sourceFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
        val targetFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

        try {
            // Drops the character at index 22, the colon in an offset such as +hh:mm, so it
            // becomes +hhmm and matches Z. A string shorter than 23 characters throws here, is
            // caught, and yields "".
            val date = sourceFormat.parse(periodEnd.substring(0, 22) + periodEnd.substring(23))
            return targetFormat.format(date)
        } catch (ignored: Exception) {
        }
    }
    return ""
}

@StringRes
fun Subscription.getName(): Int {
    // Any plan other than TUTTI_PRO or TUTTI_PLUS gives -1, which is not a valid string resource.
    return when (this.plan.id) {
        PlanId.TUTTI_PRO -> R.string.tutti_pro
        PlanId.TUTTI_PLUS -> R.string.tutti_plus
        else -> -1
    }
}
