package ch.tutti.main.view

import ch.tutti.common_domain.entities.subscription.Plan
import ch.tutti.core.viewmodel.events.ViewModelEvent

/** The subscription banner is shown for [plan]. */
data class ShowSubscriptionPlan(val plan: Plan) : ViewModelEvent

/** The subscription banner is hidden. */
object HideSubscriptionPlan : ViewModelEvent
