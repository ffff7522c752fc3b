package ch.tutti.common_domain.entities.subscription

/**
 * Enumerates the ways a plan can be paid, plus an UNKNOWN value.
 */
enum class PaymentMethod {
    CARD,
    INVOICE,
    UNKNOWN,
}
