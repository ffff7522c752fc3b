/*
 * Optional logo and subscription for an account; EMPTY is a shared all-null instance.
 */
package ch.tutti.data.model.ad

data class AccountInfo(
    val logo: ImageUrl? = null,
    val subscription: SubscriptionInfo? = null
) {
    companion object {
        val EMPTY = AccountInfo()
    }
}
