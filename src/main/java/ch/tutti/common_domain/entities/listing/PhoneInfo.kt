/*
 * Serializable phone details: whether the number is mobile, plus its hash.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class PhoneInfo(
    val isMobile: Boolean,
    val phoneHash: PhoneHash,
) : Serializable
