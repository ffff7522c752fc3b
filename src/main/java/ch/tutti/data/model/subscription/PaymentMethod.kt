/*
 * Payment kinds; UNKNOWN is what PaymentMethodAdapter returns for any unrecognised string.
 */
package ch.tutti.data.model.subscription

enum class PaymentMethod {
    CARD,
    INVOICE,
    UNKNOWN
}
