package ch.tutti.data.repository.billing.events

import ch.tutti.common_domain.entities.billing.PaymentMethod

/**
 * Event for when a payment method is unavailable.
 */
internal data class PaymentMethodUnavailableEvent(override val method: PaymentMethod) : PaymentMethodAvailabilityEvent()
