/*
 * Wraps a listing's identifier string in its own serializable inline type, so it cannot be mixed
 * up with other strings.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class ItemId(val value: String) : Serializable
