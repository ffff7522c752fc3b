/*
 * Data class holding a phone number string with value-based equality.
 */
package ch.tutti.data.model.ad

data class PhoneNumber(val number: String)
