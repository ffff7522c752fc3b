/*
 * Serializable seller record with an id, an alias and a logo URL that may be null.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable

data class SellerInfo(val id: SellerId, val alias: String, val logoUrl: ImageUrl?) : Serializable
