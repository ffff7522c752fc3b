/*
 * Contract for an address: a text line plus an optional numeric region and zip code.
 */
package ch.tutti.common_domain.entities.profile

interface Address {
    val addressLine: String
    val region: Int?
    val zipCode: Int?
}
