/*
 * Pairs a product id with string-resource ids for name and description, and an integer price.
 */
package ch.tutti.subscriptions.domain.entity

import androidx.annotation.StringRes

data class SubscriptionProductItem(
    val productId: String,
    @StringRes val name: Int,
    @StringRes val description: Int,
    val price: Int
)
