/*
 * Wraps an image URL string in its own serializable inline type, so it cannot be passed where
 * another string type is expected.
 */
package ch.tutti.common_domain.entities.listing.legacy

import java.io.Serializable

@JvmInline
value class ImageUrl(val value: String) : Serializable
