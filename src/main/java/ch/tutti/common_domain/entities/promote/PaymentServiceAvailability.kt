/*
 * Three states that PaymentServices assigns to each payment service.
 */
package ch.tutti.common_domain.entities.promote

enum class PaymentServiceAvailability {
    AVAILABLE,
    UNAVAILABLE,
    MAINTENANCE
}
