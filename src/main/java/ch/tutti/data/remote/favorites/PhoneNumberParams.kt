/*
 * Holds the id and hash that FetchPhoneNumberNetworkRequest passes to
 * ListingsApiLegacy.phoneNumber.
 */
package ch.tutti.data.remote.favorites

data class PhoneNumberParams(
    val id: String,
    val hash: String,
)
