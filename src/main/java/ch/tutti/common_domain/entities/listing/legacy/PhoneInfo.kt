/*
 * Pairs a phone hash with an optional number and a mobile flag that defaults to false.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

data class PhoneInfo(
    val hash: PhoneHash,
    val number: PhoneNumber? = null,
    val isMobile: Boolean = false
) : Serializable
