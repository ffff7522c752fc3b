package ch.tutti.promote.viewmodel.events

import ch.tutti.common_domain.entities.billing.PaymentMethod
import ch.tutti.core.viewmodel.events.ViewModelEvent

/**
 * Contains information about available paymentTypes
 */
data class AvailablePaymentOptions(val paymentTypes: Set<PaymentMethod>) : ViewModelEvent
