/*
 * Click event carrying the Subscription to purchase, tagged with the view id set_to.
 */
package ch.tutti.subscriptions.view.events

import ch.tutti.core.view.events.ViewClickEvent
import ch.tutti.data.model.billing.Subscription

import com.appsflyer.R

data class PurchasePlanEvent(
    val subscription: Subscription
) : ViewClickEvent(R.id.set_to)
