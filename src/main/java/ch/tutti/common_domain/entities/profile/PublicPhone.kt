/*
 * Implements Phone by carrying a single phone number as a string.
 */
package ch.tutti.common_domain.entities.profile

data class PublicPhone(override val phoneNumber: String) : Phone
