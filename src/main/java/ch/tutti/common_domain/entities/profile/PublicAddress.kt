/*
 * Implements Address; region and zip code are nullable integers.
 */
package ch.tutti.common_domain.entities.profile

data class PublicAddress(override val addressLine: String, override val region: Int?, override val zipCode: Int?) :
    Address
