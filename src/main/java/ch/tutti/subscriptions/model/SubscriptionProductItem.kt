/*
 * Describes one purchasable product: its id, string resources for name and description, and an
 * integer price.
 */
package ch.tutti.subscriptions.model

import androidx.annotation.StringRes

data class SubscriptionProductItem(
    val productId: String,
    @StringRes
    val name: Int,
    @StringRes
    val description: Int,
    val price: Int
)
