/*
 * Contract for an address made of a text line plus an integer region and zip code.
 */
package ch.tutti.data.model.profile

interface Address {
    val addressLine: String
    val region: Int
    val zipCode: Int
}
