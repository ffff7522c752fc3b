package ch.tutti.data.repository.billing.events

import ch.tutti.common_domain.entities.billing.PaymentMethod

/**
 * Event for payment method availability.
 */
sealed class PaymentMethodAvailabilityEvent : PaymentEvent {
    /**
     * Every subclass carries the method it reports on, so listeners can match events by method
     * without checking which subclass they got.
     */
    abstract val method: PaymentMethod

    companion object {
        /**
         * Creates a [PaymentMethodAvailabilityEvent] based on the availability of a payment method.
         *
         * @param method The payment method.
         * @param isAvailable Whether the payment method is available.
         * @return A [PaymentMethodAvailabilityEvent] instance indicating the availability of the payment method.
         */
        fun create(method: PaymentMethod, isAvailable: Boolean): PaymentMethodAvailabilityEvent {
            // This is the only place that maps the flag onto a subclass, so callers never pick the
            // subclass themselves.
            return if (isAvailable) {
                PaymentMethodAvailableEvent(method)
            } else {
                PaymentMethodUnavailableEvent(method)
            }
        }
    }
}
