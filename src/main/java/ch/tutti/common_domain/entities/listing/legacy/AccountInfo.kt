/*
 * Serializable account details whose logo and subscription both default to null.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

data class AccountInfo(
    val logo: ImageUrl? = null,
    val subscription: SubscriptionInfo? = null,
) : Serializable {
    companion object {
        /**
         * Shared instance with both fields null, equal to AccountInfo().
         */
        val EMPTY = AccountInfo()
    }
}
