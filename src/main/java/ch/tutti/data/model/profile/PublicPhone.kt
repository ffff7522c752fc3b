/*
 * Wraps a phone number string as an immutable Phone value.
 */
package ch.tutti.data.model.profile

data class PublicPhone(override val phoneNumber: String) : Phone
