/*
 * Holds an address line, region and zip code as an immutable Address value.
 */
package ch.tutti.data.model.profile

data class PublicAddress(
    override val addressLine: String,
    override val region: Int,
    override val zipCode: Int
) : Address
