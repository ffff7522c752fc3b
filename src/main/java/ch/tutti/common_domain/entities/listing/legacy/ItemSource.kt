/*
 * Wraps a listing's source string in its own serializable inline type.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class ItemSource(val value: String) : Serializable
