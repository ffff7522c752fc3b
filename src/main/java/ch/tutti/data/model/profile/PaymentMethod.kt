/*
 * Closed set of payment kinds: the two card variants carry alias and masked strings, and the other
 * three objects carry no data.
 */
package ch.tutti.data.model.profile

sealed class PaymentMethod {
    data class Visa(val alias: String, val masked: String) : PaymentMethod()
    data class MasterCard(val alias: String, val masked: String) : PaymentMethod()
    object PostFinancePostCard : PaymentMethod()
    object PostFinanceEFinnance : PaymentMethod()
    object Unspecified : PaymentMethod()
}
