/*
 * Holds one informational row: a drawable icon with title and description text.
 */
package ch.tutti.subscriptions.model

import androidx.annotation.DrawableRes

data class SubscriptionInfoItem(
    @DrawableRes
    val icon: Int,
    val title: String,
    val description: String
)
