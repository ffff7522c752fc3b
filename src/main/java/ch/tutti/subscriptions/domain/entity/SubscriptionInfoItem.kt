/*
 * Holds one info row: a drawable resource icon, plus literal title and description text.
 */
package ch.tutti.subscriptions.domain.entity

import androidx.annotation.DrawableRes

data class SubscriptionInfoItem(@DrawableRes val icon: Int, val title: String, val description: String)
