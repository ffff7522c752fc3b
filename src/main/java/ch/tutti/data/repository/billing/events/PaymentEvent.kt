package ch.tutti.data.repository.billing.events

/**
 * Base type for payment events.
 */
internal interface PaymentEvent
