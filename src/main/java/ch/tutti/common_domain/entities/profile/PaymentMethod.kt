/*
 * Closed set of payment choices; only the Visa and MasterCard variants carry data, an alias and a
 * masked string each.
 */
package ch.tutti.common_domain.entities.profile

sealed class PaymentMethod {
    object Unspecified : PaymentMethod()
    data class Visa(val alias: String, val masked: String) : PaymentMethod()
    data class MasterCard(val alias: String, val masked: String) : PaymentMethod()
    object PostFinanceEFinnance : PaymentMethod()
    object PostFinancePostCard : PaymentMethod()
}
