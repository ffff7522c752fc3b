/*
 * Enum of the two ways to contact a seller: CALL and SMS.
 */
package ch.tutti.common_domain.entities.listing

enum class SellerContactType {
    CALL,
    SMS,
}
